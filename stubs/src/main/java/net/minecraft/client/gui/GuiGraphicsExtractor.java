// Stand-in for Minecraft's GuiGraphicsExtractor: records one frame's texts, fills and blits in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Draw> draws = new ArrayList<>();

    /** x, y, w, h are in screen pixels after the pose; scale is the pose's x scale. */
    private record Draw(String kind, String label, float x, float y, float w, float h, int color, float scale, boolean shadow) {
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Vector2f a = pose.transformPosition(Math.min(x1, x2), Math.min(y1, y2), new Vector2f());
        Vector2f b = pose.transformPosition(Math.max(x1, x2), Math.max(y1, y2), new Vector2f());
        draws.add(new Draw("fill", "", a.x, a.y, b.x - a.x, b.y - a.y, argb, scale(), false));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getVisualOrderText(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        float scale = scale();
        draws.add(new Draw("text", text.text(), at.x, at.y, font.width(text) * scale, font.lineHeight * scale, color, scale, shadow));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        FormattedCharSequence sequence = text.getVisualOrderText();
        text(font, sequence, x - font.width(sequence) / 2, y, color, true);
    }

    /**
     * The pipeline, u, v and the texture size are ignored and only a box is recorded, unlike
     * Minecraft, which samples that region of the texture.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        float scale = scale();
        draws.add(new Draw("blit", texture.toString(), at.x, at.y, width * scale, height * scale, color, scale, false));
    }

    private float scale() {
        return (float) Math.hypot(pose.m00, pose.m01);
    }

    /** One readable line per draw, in drawing order. */
    public List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (Draw d : draws) {
            lines.add(switch (d.kind) {
                case "fill" -> String.format("fill %s,%s..%s,%s %08X", num(d.x), num(d.y), num(d.x + d.w), num(d.y + d.h), d.color);
                case "blit" -> String.format("blit %s at %s,%s %sx%s color %08X", d.label, num(d.x), num(d.y), num(d.w), num(d.h), d.color);
                default -> String.format("text \"%s\" at %s,%s color %08X scale %s%s", d.label, num(d.x), num(d.y), d.color,
                        Math.round(d.scale * 1000) / 1000f, d.shadow ? " shadow" : "");
            });
        }
        return lines;
    }

    private static String num(float value) {
        float rounded = Math.round(value * 100) / 100f;
        return rounded == (int) rounded ? Integer.toString((int) rounded) : Float.toString(rounded);
    }

    /** Paints the record onto a 427x240 PNG: fills as rectangles, blits as outlines, texts in the AWT font. */
    public void paint(Path png) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFF2B2B2B, true));
        g.fillRect(0, 0, 427, 240);
        for (Draw d : draws) {
            int x = Math.round(d.x), y = Math.round(d.y), w = Math.round(d.w), h = Math.round(d.h);
            if (d.kind.equals("fill")) {
                g.setColor(new Color(d.color, true));
                g.fillRect(x, y, w, h);
            } else if (d.kind.equals("blit")) {
                g.setColor(new Color(d.color, true));
                g.drawRect(x, y, w - 1, h - 1);
            } else {
                if (d.shadow) {
                    paintText(g, d, d.scale, (d.color & 0xFF000000) | (d.color & 0xFCFCFC) >> 2);
                }
                paintText(g, d, 0, d.color);
            }
        }
        g.dispose();
        try {
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private static void paintText(Graphics2D g, Draw d, float offset, int color) {
        g.setColor(new Color(color, true));
        g.setFont(g.getFont().deriveFont(9f * d.scale));
        g.drawString(d.label, d.x + offset, d.y + offset + 7 * d.scale);
    }
}
