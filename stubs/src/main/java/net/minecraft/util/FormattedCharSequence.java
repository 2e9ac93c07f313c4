// Stand-in for Minecraft's FormattedCharSequence: the display text of a component, ready to measure and draw.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
