/*
 * Links each tablet material to its sigil ornament id and texture, all in the alviza namespace.
 * resolve returns a sigil only when both the material id and the ornament id match the same
 * constant.
 */
package dev.alviza.render;

import dev.alviza.data.TabletContent;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public enum TabletSigil {
	SANDSTONE("sandstone_tablet", "sandstone"),
	RED_SANDSTONE("red_sandstone_tablet", "red_sandstone"),
	STONE_BRICK("stone_brick_tablet", "stone_brick"),
	TUFF("tuff_tablet", "tuff"),
	DEEPSLATE("deepslate_tablet", "deepslate"),
	PRISMARINE("prismarine_tablet", "prismarine"),
	BLACKSTONE("blackstone_tablet", "blackstone");

	private final Identifier materialId;
	private final Identifier ornamentId;
	private final Identifier texture;

	/**
	 * The ornament id is the material path with _tablet replaced by _sigil. For example,
	 * sandstone_tablet gives alviza:sandstone_sigil, with the texture
	 * alviza:textures/sigil/sandstone.png.
	 */
	TabletSigil(String materialPath, String texturePath) {
		this.materialId = Identifier.fromNamespaceAndPath("alviza", materialPath);
		this.ornamentId = Identifier.fromNamespaceAndPath(
				"alviza",
				materialPath.replace("_tablet", "_sigil")
		);
		this.texture = Identifier.fromNamespaceAndPath(
				"alviza",
				"textures/sigil/" + texturePath + ".png"
		);
	}

	public Identifier materialId() {
		return materialId;
	}

	public Identifier ornamentId() {
		return ornamentId;
	}

	public Identifier texture() {
		return texture;
	}

	/**
	 * NO_ORNAMENT returns empty immediately. A sigil that belongs to another material, such as
	 * alviza:tuff_sigil on a sandstone tablet, also returns empty, because both ids must match.
	 */
	public static Optional<TabletSigil> resolve(Identifier materialId, Identifier ornamentId) {
		if (TabletContent.NO_ORNAMENT.equals(ornamentId)) {
			return Optional.empty();
		}
		return Arrays.stream(values())
				.filter(value -> value.materialId.equals(materialId) && value.ornamentId.equals(ornamentId))
				.findFirst();
	}
}
