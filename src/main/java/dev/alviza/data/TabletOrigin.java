/*
 * Names the two provenance kinds a tablet can have, each with the lowercase string used in saved
 * data; TabletContent's validate ties each kind to its required chronicle fields.
 */
package dev.alviza.data;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** Separates ordinary player writing from Lost Chronicle tablets. */
public enum TabletOrigin implements StringRepresentable {
    PLAYER_CREATED("player_created"),
    LOST_CHRONICLE("lost_chronicle");

    public static final Codec<TabletOrigin> CODEC =
        StringRepresentable.fromEnum(TabletOrigin::values);

    private final String serializedName;

    TabletOrigin(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() { return serializedName; }
}
