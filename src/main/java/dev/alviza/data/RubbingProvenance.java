package dev.alviza.data;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/** Whether a rubbing was copied from a player inscription or an authentic Chronicle. */
public enum RubbingProvenance implements StringRepresentable {
    PLAYER_INSCRIPTION("player_inscription"),
    AUTHENTIC_CHRONICLE("authentic_chronicle");

    /**
     * Decoding goes by getSerializedName. Changing a serialized name stops rubbings stored under
     * the old name from decoding.
     */
    public static final Codec<RubbingProvenance> CODEC = StringRepresentable.fromEnum(RubbingProvenance::values);

    private final String serializedName;

    RubbingProvenance(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }
}
