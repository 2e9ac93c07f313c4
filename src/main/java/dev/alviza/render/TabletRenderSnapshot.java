/*
 * Gathers everything one tablet render needs into a single immutable value. create looks up the
 * layout for the material and resolves the text colour, visibility, sigil and weathering from the
 * content. It takes the recess colour directly from the layout.
 */
package dev.alviza.render;

import dev.alviza.data.TabletContent;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public record TabletRenderSnapshot(
		List<String> lines,
		Identifier materialId,
		TabletRenderLayout layout,
		TabletSurfaceTransform transform,
		int mainColor,
		int recessColor,
		boolean glowing,
		boolean sealed,
		boolean authentic,
		TabletVisibilityPolicy.Visibility visibility,
		Optional<TabletSigil> sigil,
		Optional<TabletWeatheringOverlay> weathering
) {
	/**
	 * Lines become an unmodifiable copy, and sigil and weathering are dereferenced here, so
	 * passing a null Optional throws at construction.
	 */
	public TabletRenderSnapshot {
		lines = List.copyOf(lines);
		sigil = Optional.ofNullable(sigil.orElse(null));
		weathering = Optional.ofNullable(weathering.orElse(null));
	}

	public static TabletRenderSnapshot create(
			TabletContent content,
			Identifier materialId,
			TabletSurfaceTransform transform
	) {
		// An unknown material gets the fallback layout, but materialId itself is kept, so the
		// sigil and weathering lookups still receive the original id.
		var layout = TabletRenderLayout.forMaterial(materialId);
		return new TabletRenderSnapshot(
				content.lines(),
				materialId,
				layout,
				transform,
				TabletColorResolver.resolve(content.textColor(), layout),
				layout.recessColor(),
				content.glowing(),
				content.sealed(),
				content.authentic(),
				TabletVisibilityPolicy.resolve(content),
				TabletSigil.resolve(materialId, content.ornament()),
				TabletWeatheringOverlay.resolve(materialId, content.restoration())
		);
	}
}
