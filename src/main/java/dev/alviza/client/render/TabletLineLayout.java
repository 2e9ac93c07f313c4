/*
 * Converts one plain-text line into drawable text and a world scale. The line's pixel width is
 * measured with the font, and the layout's normal scale is reduced just enough to fit the maximum
 * width, but never below the minimum scale. scaleRatio is the chosen scale divided by the normal
 * scale, so it is 1 when no shrinking was needed.
 */
package dev.alviza.client.render;

import dev.alviza.render.TabletRenderLayout;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Measured geometry for one rendered tablet text line. */
public record TabletLineLayout(
        FormattedCharSequence text,
        int pixelWidth,
        float worldScale,
        float scaleRatio) {
    public static TabletLineLayout measure(String line, Font font, TabletRenderLayout layout) {
        FormattedCharSequence text = Component.literal(line).getVisualOrderText();
        int pixelWidth = font.width(text);
        float worldScale = scaleForWidth(pixelWidth, layout);
        return new TabletLineLayout(text, pixelWidth, worldScale, worldScale / layout.normalTextScale());
    }

    public static float scaleForWidth(int pixelWidth, TabletRenderLayout layout) {
        // An empty line has zero width; it keeps the normal scale, and this early return also
        // avoids dividing by zero.
        if (pixelWidth <= 0) {
            return layout.normalTextScale();
        }

        float fittedScale = layout.maxTextWidth() / pixelWidth;
        return Math.max(
                layout.minimumTextScale(),
                Math.min(layout.normalTextScale(), fittedScale));
    }

    /**
     * A line held at the minimum scale can still exceed the maximum width, so this returns false
     * for it. The small tolerance absorbs float rounding when the fitted scale was used exactly.
     */
    public boolean fits(TabletRenderLayout layout) {
        return this.pixelWidth * this.worldScale <= layout.maxTextWidth() + 0.0001F;
    }
}
