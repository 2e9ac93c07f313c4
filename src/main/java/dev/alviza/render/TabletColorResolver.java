/*
 * Maps a tablet text colour to an ARGB int. A null colour, NATURAL, or a name with no matching
 * DyeColor all yield the layout's natural colour; any other name yields the dye's text colour made
 * fully opaque.
 */
package dev.alviza.render;

import dev.alviza.data.TabletTextColor;

import net.minecraft.util.ARGB;
import net.minecraft.world.item.DyeColor;

import org.jspecify.annotations.Nullable;

public final class TabletColorResolver {
	private TabletColorResolver() {
	}

	public static int resolve(@Nullable TabletTextColor color, TabletRenderLayout layout) {
		if (color == null || color == TabletTextColor.NATURAL) {
			return layout.naturalColor();
		}
		var dye = DyeColor.byName(color.getSerializedName(), null);
		return dye == null ? layout.naturalColor() : adjustedDyeColor(dye);
	}

	/**
	 * Black and white get fixed grey values instead of their dye text colour. Every other dye
	 * keeps getTextColor, with the alpha forced to opaque.
	 */
	private static int adjustedDyeColor(DyeColor dye) {
		return switch (dye) {
			case BLACK -> 0xFF252525;
			case WHITE -> 0xFFE8E8E8;
			default -> ARGB.opaque(dye.getTextColor());
		};
	}
}
