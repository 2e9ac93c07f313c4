// Stand-in for Minecraft's TextCursorUtils: the text cursor blink.
package net.minecraft.client.gui.components;

public final class TextCursorUtils {
    private TextCursorUtils() {
    }

    /** Shown for 300 ms, hidden for 300 ms, starting shown. */
    public static boolean isCursorVisible(long millisSinceBlinkStart) {
        return Math.floorMod(millisSinceBlinkStart, 600L) < 300;
    }
}
