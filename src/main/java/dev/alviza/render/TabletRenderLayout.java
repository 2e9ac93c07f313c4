/*
 * Holds per-material rendering constants for tablets. All seven layouts share the same geometry
 * and text metrics from layout() and differ only in their natural, recess and preview-stone
 * colours. BY_ID indexes VALUES by material id, forMaterial falls back to the stone brick layout
 * for ids it does not know, and lineCenterY places the four lines around textCenterY.
 */
package dev.alviza.render;

import dev.alviza.data.TabletContent;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;

public record TabletRenderLayout(
		Identifier materialId,

		float standingModelFrontZ,
		float wallModelFrontZ,
		float surfaceClearance,

		float textCenterY,
		float maxTextWidth,
		float maxTextHeight,
		float lineSpacing,
		float normalTextScale,
		float minimumTextScale,

		float sigilCenterY,
		float sigilSize,

		int naturalColor,
		int recessColor,
		int previewStoneColor
) {
	public static final List<TabletRenderLayout> VALUES = List.of(
			layout("sandstone_tablet", 0xFF4B301C, 0xFF2D1D13, 0xFFB9A47D),
			layout("red_sandstone_tablet", 0xFF51261F, 0xFF301713, 0xFFA25A43),
			layout("stone_brick_tablet", 0xFFB6BBB8, 0xFF25292A, 0xFF777D7C),
			layout("tuff_tablet", 0xFFB2C0B0, 0xFF29332E, 0xFF737D73),
			layout("deepslate_tablet", 0xFF9CA9B7, 0xFF11161C, 0xFF48505A),
			layout("prismarine_tablet", 0xFFA9CEC5, 0xFF123B37, 0xFF68A394),
			layout("blackstone_tablet", 0xFFAA9A8E, 0xFF100D0C, 0xFF393335)
	);

	/**
	 * toUnmodifiableMap throws on a duplicate key, so each material path in VALUES must be unique.
	 */
	private static final Map<Identifier, TabletRenderLayout> BY_ID = VALUES.stream()
			.collect(Collectors.toUnmodifiableMap(TabletRenderLayout::materialId, Function.identity()));

	/**
	 * Index 2 of VALUES is stone_brick_tablet, so inserting or reordering entries above it changes
	 * the fallback layout.
	 */
	public static final TabletRenderLayout FALLBACK = VALUES.get(2);

	private static TabletRenderLayout layout(String path, int natural, int recess, int previewStone) {
		return new TabletRenderLayout(
				Identifier.fromNamespaceAndPath("alviza", path),
				0.125f,
				-0.3125f,
				0.0015f,
				0.555f,
				0.750f,
				0.460f,
				0.115f,
				0.00675f,
				0.0026f,
				0.845f,
				0.115f,
				natural,
				recess,
				previewStone
		);
	}

	public static TabletRenderLayout forMaterial(Identifier materialId) {
		return BY_ID.getOrDefault(materialId, FALLBACK);
	}

	public float lineCenterY(int lineIndex) {
		if (lineIndex < 0 || lineIndex >= TabletContent.LINE_COUNT) {
			throw new IllegalArgumentException("Tablet line index must be 0..3");
		}
		return textCenterY + (1.5f - lineIndex) * lineSpacing;
	}
}
