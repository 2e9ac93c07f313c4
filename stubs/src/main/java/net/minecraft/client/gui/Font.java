// Stand-in for Minecraft's Font: a fixed metric of 6 px per character, 4 for a space, 2 for narrow marks.
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public final class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePoints().map(c -> c == ' ' ? 4 : "il!.,'|".indexOf(c) >= 0 ? 2 : 6).sum();
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
