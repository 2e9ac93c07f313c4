// Stand-in for Minecraft's SubmitNodeCollector: records submitted texts and geometry in world coordinates.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * A recording class here, unlike Minecraft's SubmitNodeCollector, an interface whose
 * implementations queue submissions and draw them later in the frame.
 */
public class SubmitNodeCollector {
    private final List<String> lines = new ArrayList<>();

    /** Records the text origin through the pose, and the pose's scale along x. */
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow, Font.DisplayMode mode, int light, int color, int backgroundColor, int outlineColor) {
        Matrix4f pose = poseStack.last().pose();
        String line = String.format("text \"%s\" origin %s scale %s color %08X light %X mode %s", text.text(),
                point(pose.transformPosition(x, y, 0, new Vector3f())), num(pose.getScale(new Vector3f()).x, 6), color, light, mode);
        lines.add(line + (dropShadow ? " shadow" : "") + (backgroundColor != 0 ? String.format(" background %08X", backgroundColor) : "")
                + (outlineColor != 0 ? String.format(" outline %08X", outlineColor) : ""));
    }

    /** Runs the renderer at once on a copy of the current pose; every four vertices make one recorded quad. */
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        List<Vertex> vertices = new ArrayList<>();
        // Runs the renderer now, unlike Minecraft, which queues it with the copied pose and runs
        // it when the queued submissions are drawn.
        renderer.render(new PoseStack.Pose(new Matrix4f(poseStack.last().pose())), new VertexConsumer() {
            private Vertex last() {
                return vertices.get(vertices.size() - 1);
            }

            @Override
            public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                vertices.add(new Vertex(pose.pose().transformPosition(x, y, z, new Vector3f())));
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                last().color = argb;
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                last().uv = num(u, 4) + "," + num(v, 4);
                return this;
            }

            @Override
            public VertexConsumer setLight(int packedLight) {
                last().light = packedLight;
                return this;
            }
        });
        for (int start = 0; start < vertices.size(); start += 4) {
            List<Vertex> quad = vertices.subList(start, Math.min(start + 4, vertices.size()));
            lines.add(String.format("%s %s [%s] color %s light %s", quad.size() == 4 ? "quad" : "vertices", renderType.texture(),
                    quad.stream().map(v -> point(v.position) + " uv " + v.uv).collect(Collectors.joining("; ")),
                    quad.stream().map(v -> String.format("%08X", v.color)).distinct().collect(Collectors.joining("/")),
                    quad.stream().map(v -> String.format("%X", v.light)).distinct().collect(Collectors.joining("/"))));
        }
    }

    public List<String> lines() {
        return List.copyOf(lines);
    }

    private static String point(Vector3f p) {
        return "(" + num(p.x, 4) + ", " + num(p.y, 4) + ", " + num(p.z, 4) + ")";
    }

    private static String num(float value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static final class Vertex {
        final Vector3f position;
        int color;
        int light;
        String uv = "-";

        Vertex(Vector3f position) {
            this.position = position;
        }
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer vertices);
    }
}
