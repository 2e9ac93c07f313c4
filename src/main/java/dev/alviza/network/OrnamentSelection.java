/*
 * Lists the two ornament choices a tablet edit can carry. The payloads send them by ordinal
 * through writeEnum, while CODEC uses the lowercase serialized names, so reordering the constants
 * changes the network form.
 */
package dev.alviza.network;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum OrnamentSelection implements StringRepresentable {
	NONE("none"),
	MATERIAL_SIGIL("material_sigil");

	public static final Codec<OrnamentSelection> CODEC = StringRepresentable.fromEnum(OrnamentSelection::values);

	private final String serializedName;

	OrnamentSelection(String serializedName) {
		this.serializedName = serializedName;
	}

	@Override
	public String getSerializedName() {
		return serializedName;
	}
}
