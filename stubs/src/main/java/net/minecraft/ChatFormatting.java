// Stand-in for Minecraft's ChatFormatting: the text styles the mod applies to tooltip lines.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA(0x00AAAA), DARK_RED(0xAA0000), GOLD(0xFFAA00), GRAY(0xAAAAAA), DARK_GRAY(0x555555), AQUA(0x55FFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
