// Stand-in for Minecraft's ChatFormatting: the text styles the mod applies to tooltip lines.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, GOLD, GRAY, DARK_GRAY, AQUA
}
