// Stand-in host: runs a block entity's registered renderer for one frame and lists what it submits.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

public final class ClientRender {
    private static final Vec3 CAMERA = new Vec3(0, 80, 0);
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> RENDERERS = new HashMap<>();

    private ClientRender() {
    }

    /** World-space submissions of one frame seen from (0, 80, 0); a renderer is made once per type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> render(BlockEntity blockEntity) {
        BlockEntityRendererProvider provider = BlockEntityRenderers.get(blockEntity.getType());
        if (provider == null) {
            return List.of("no renderer registered for " + blockEntity.getType());
        }
        BlockEntityRenderer renderer = RENDERERS.computeIfAbsent(blockEntity.getType(),
                type -> provider.create(new BlockEntityRendererProvider.Context(Minecraft.getInstance().font)));
        BlockPos pos = blockEntity.getBlockPos();
        // Only the view distance from the block's centre is checked, and a block entity is drawn
        // when strictly closer, as in the game. The game asks the renderer's shouldRender, so an
        // override of it is ignored here.
        double distance = Math.sqrt(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5).distanceToSqr(CAMERA));
        if (distance >= renderer.getViewDistance()) {
            return List.of(String.format("not drawn: %s is %.1f blocks from the camera, view distance %d", pos, distance, renderer.getViewDistance()));
        }
        BlockEntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(blockEntity, state, 0, CAMERA, null);
        PoseStack poseStack = new PoseStack();
        poseStack.translate(pos.getX(), pos.getY(), pos.getZ());
        PoseStack.Pose base = poseStack.last();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(state, poseStack, collector, new CameraRenderState(CAMERA));
        List<String> lines = new ArrayList<>(collector.lines());
        if (poseStack.last() != base) {
            lines.add("pose stack left unbalanced by submit");
        }
        return lines;
    }
}
