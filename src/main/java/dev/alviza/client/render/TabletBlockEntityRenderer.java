/*
 * Draws a tablet's inscription lines, optional sigil and optional weathering overlay on the
 * block's face. extractRenderState runs first: it resolves the material's layout and the
 * block-state-dependent surface transform into a snapshot on the render state. submit then reads
 * only that snapshot and the inherited light value, never the block entity. Each visible line and
 * the sigil are drawn twice: a recess pass shifted down and behind the surface in the recess
 * color, then a main pass just in front in the main color. All geometry shares one pushed pose
 * whose origin is the block's horizontal center, turned to the face's yaw and moved out to the
 * surface.
 */
package dev.alviza.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.alviza.TabletFamilies;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.render.TabletLightResolver;
import dev.alviza.render.TabletRenderLayout;
import dev.alviza.render.TabletRenderSnapshot;
import dev.alviza.render.TabletSigil;
import dev.alviza.render.TabletSurfaceTransform;
import dev.alviza.render.TabletWeatheringOverlay;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Submits recessed tablet inscription, sigil, and weathering geometry. */
public final class TabletBlockEntityRenderer
        implements BlockEntityRenderer<TabletBlockEntity, TabletBlockEntityRenderState> {
    /**
     * The main and recess offsets have opposite signs, so the two passes lie on either side of the
     * surface plane instead of sharing one depth. The values are tiny, so both still read as lying
     * on the face.
     */
    private static final float MAIN_DEPTH = 0.00035F;
    private static final float RECESS_DEPTH = -0.00035F;
    /**
     * Vertical shift of the recess pass relative to the main pass: 0.0025 of a block downward in
     * surface space, so the recess copy shows as a rim below the main glyphs.
     */
    private static final float RECESS_DROP = -0.0025F;

    /**
     * Used both to measure each line's pixel width and to supply the line height used for vertical
     * centering.
     */
    private final Font font;

    public TabletBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.font = context.font();
    }

    @Override
    public TabletBlockEntityRenderState createRenderState() {
        return new TabletBlockEntityRenderState();
    }

    /**
     * The default extraction runs first so the inherited fields, including the light coordinates
     * that submit later reads, are filled before the snapshot is built. The material id chooses
     * the layout, and the transform depends on both the block state and that layout.
     */
    @Override
    public void extractRenderState(
            TabletBlockEntity blockEntity,
            TabletBlockEntityRenderState renderState,
            float partialTick,
            Vec3 cameraPosition,
            ModelFeatureRenderer.@Nullable CrumblingOverlay crumblingOverlay) {
        BlockEntityRenderer.super.extractRenderState(
                blockEntity, renderState, partialTick, cameraPosition, crumblingOverlay);
        BlockState blockState = blockEntity.getBlockState();
        Identifier materialIdentifier = TabletFamilies.materialId(blockState);
        TabletRenderLayout layout = TabletRenderLayout.forMaterial(materialIdentifier);
        TabletSurfaceTransform transform = TabletSurfaceTransform.resolve(blockState, layout);
        renderState.snapshot = TabletRenderSnapshot.create(
                blockEntity.content(),
                materialIdentifier,
                transform);
    }

    @Override
    public void submit(
            TabletBlockEntityRenderState renderState,
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            CameraRenderState cameraState) {
        TabletRenderSnapshot snapshot = renderState.snapshot;
        // Without an extracted snapshot nothing is drawn, and because this return comes before
        // pushPose, no pop is needed.
        if (snapshot == null) {
            return;
        }

        // The order matters: centering first makes the yaw rotation pivot around the block's
        // middle. Translating by localSurfaceZ after the rotation makes that offset follow the
        // facing direction.
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(snapshot.transform().poseYawDegrees()));
        poseStack.translate(0.0F, 0.0F, snapshot.transform().localSurfaceZ());
        // Only the main passes use this resolved light, which depends on the glow flag. Recess
        // passes and weathering receive the world light unchanged.
        int mainLight = TabletLightResolver.mainLight(snapshot.glowing(), renderState.lightCoords);

        // Visibility gates the inscription and the sigil separately. Weathering, further down, is
        // drawn whenever the snapshot has one, whatever the visibility.
        if (snapshot.visibility().rendersInscription()) {
            submitLines(
                    snapshot,
                    poseStack,
                    nodeCollector,
                    mainLight,
                    renderState.lightCoords);
        }
        if (snapshot.visibility().rendersSigil()) {
            snapshot.sigil().ifPresent(sigil -> submitSigil(
                    snapshot,
                    sigil,
                    poseStack,
                    nodeCollector,
                    mainLight,
                    renderState.lightCoords));
        }
        snapshot.weathering().ifPresent(weathering ->
                submitWeathering(poseStack, nodeCollector, weathering, renderState.lightCoords));
        // Balances the pushPose at the start so later block entities don't inherit this tablet's
        // transform.
        poseStack.popPose();
    }

    @Override
    public int getViewDistance() {
        // View distance in blocks beyond which the tablet's geometry is not drawn.
        return 48;
    }

    /**
     * Only the first visibleLineCount lines are drawn, so that count must not exceed the size of
     * lines(). Each line is measured every frame, and its scale shrinks when it is too wide. The
     * recess pass is submitted before the main pass for each line.
     */
    private void submitLines(
            TabletRenderSnapshot snapshot,
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            int mainLight,
            int recessLight) {
        TabletRenderLayout layout = snapshot.layout();
        for (int index = 0; index < snapshot.visibility().visibleLineCount(); index++) {
            TabletLineLayout line = TabletLineLayout.measure(
                    snapshot.lines().get(index),
                    this.font,
                    layout);
            float centerY = layout.lineCenterY(index);
            submitLinePass(
                    poseStack,
                    nodeCollector,
                    line,
                    centerY + RECESS_DROP,
                    RECESS_DEPTH,
                    snapshot.recessColor(),
                    recessLight);
            submitLinePass(
                    poseStack,
                    nodeCollector,
                    line,
                    centerY,
                    MAIN_DEPTH,
                    snapshot.mainColor(),
                    mainLight);
        }
    }

    /**
     * Submits one quad spanning x from -0.43 to 0.43 and y from 0.31 to 0.98 in surface space. Its
     * depth of 0.00105 is three times MAIN_DEPTH, so it lies in front of both text passes. Opaque
     * white leaves the texture's own colors untouched. The v coordinate is 1 at the bottom edge so
     * the texture appears upright, and the vertices run bottom-left, bottom-right, top-right,
     * top-left.
     */
    private static void submitWeathering(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            TabletWeatheringOverlay weathering,
            int light) {
        float left = -0.430F;
        float right = 0.430F;
        float bottom = 0.310F;
        float top = 0.980F;
        float depth = 0.00105F;
        nodeCollector.submitCustomGeometry(
                poseStack,
                RenderTypes.text(weathering.texture()),
                (pose, vertices) -> {
                    vertices.addVertex(pose, left, bottom, depth)
                            .setColor(0xFFFFFFFF)
                            .setUv(0.0F, 1.0F)
                            .setLight(light);
                    vertices.addVertex(pose, right, bottom, depth)
                            .setColor(0xFFFFFFFF)
                            .setUv(1.0F, 1.0F)
                            .setLight(light);
                    vertices.addVertex(pose, right, top, depth)
                            .setColor(0xFFFFFFFF)
                            .setUv(1.0F, 0.0F)
                            .setLight(light);
                    vertices.addVertex(pose, left, top, depth)
                            .setColor(0xFFFFFFFF)
                            .setUv(0.0F, 0.0F)
                            .setLight(light);
                });
    }

    /**
     * Moves to the line's center point, then scales by the line's world scale with y negated,
     * because font glyph coordinates grow downward. The offsets are halves of the pixel width and
     * line height and are applied in font pixels, so the text is centered on that point: a
     * 60-pixel line starts at x = -30 before scaling. The text is submitted without a drop shadow.
     */
    private void submitLinePass(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            TabletLineLayout line,
            float y,
            float z,
            int color,
            int light) {
        poseStack.pushPose();
        poseStack.translate(0.0F, y, z);
        poseStack.scale(line.worldScale(), -line.worldScale(), line.worldScale());
        float textX = -line.pixelWidth() / 2.0F;
        float textY = -this.font.lineHeight / 2.0F;
        nodeCollector.submitText(
                poseStack,
                textX,
                textY,
                line.text(),
                false,
                Font.DisplayMode.POLYGON_OFFSET,
                light,
                color,
                0,
                0);
        poseStack.popPose();
    }

    /**
     * The recess sigil is 3.5% larger than the main one, so its edges show around the main sigil
     * as well as below it. For example, a size of 0.3 gives a recess square of 0.3105.
     */
    private static void submitSigil(
            TabletRenderSnapshot snapshot,
            TabletSigil sigil,
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            int mainLight,
            int recessLight) {
        float size = snapshot.layout().sigilSize();
        submitSigilPass(
                poseStack,
                nodeCollector,
                sigil,
                snapshot.layout().sigilCenterY() + RECESS_DROP,
                size * 1.035F,
                RECESS_DEPTH,
                snapshot.recessColor(),
                recessLight);
        submitSigilPass(
                poseStack,
                nodeCollector,
                sigil,
                snapshot.layout().sigilCenterY(),
                size,
                MAIN_DEPTH,
                snapshot.mainColor(),
                mainLight);
    }

    /**
     * Builds a square of side size centered at x = 0 and y = centerY, with the same corner order
     * and upright UV mapping as the weathering quad, tinted with the given color.
     */
    private static void submitSigilPass(
            PoseStack poseStack,
            SubmitNodeCollector nodeCollector,
            TabletSigil sigil,
            float centerY,
            float size,
            float z,
            int color,
            int light) {
        float left = -size / 2.0F;
        float right = size / 2.0F;
        float bottom = centerY - size / 2.0F;
        float top = centerY + size / 2.0F;

        nodeCollector.submitCustomGeometry(
                poseStack,
                RenderTypes.text(sigil.texture()),
                (pose, vertices) -> {
                    vertices.addVertex(pose, left, bottom, z)
                            .setColor(color)
                            .setUv(0.0F, 1.0F)
                            .setLight(light);
                    vertices.addVertex(pose, right, bottom, z)
                            .setColor(color)
                            .setUv(1.0F, 1.0F)
                            .setLight(light);
                    vertices.addVertex(pose, right, top, z)
                            .setColor(color)
                            .setUv(1.0F, 0.0F)
                            .setLight(light);
                    vertices.addVertex(pose, left, top, z)
                            .setColor(color)
                            .setUv(0.0F, 0.0F)
                            .setLight(light);
                });
    }
}
