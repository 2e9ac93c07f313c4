/*
 * Five restoration stages stored under lowercase names. Encoding always writes each stage's own
 * name. Decoding also accepts "weathered", "partially_restored" and "mostly_restored", mapping
 * them to UNREADABLE, EXPOSED and FRAGMENTARY, so re-encoding such data writes the canonical name.
 */
package dev.alviza.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.util.StringRepresentable;

/** Restoration stage of a tablet inscription; decoding also accepts alternate stage names. */
public enum RestorationStage implements StringRepresentable {
    NOT_APPLICABLE("not_applicable"),
    UNREADABLE("unreadable"),
    EXPOSED("exposed"),
    FRAGMENTARY("fragmentary"),
    RESTORED("restored");

    public static final Codec<RestorationStage> CODEC = Codec.STRING.comapFlatMap(
            RestorationStage::decode,
            RestorationStage::getSerializedName);

    private final String serializedName;

    RestorationStage(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    /**
     * An unrecognized name becomes an error result instead of an exception, so parsing through
     * CODEC fails with this message.
     */
    private static DataResult<RestorationStage> decode(String serializedName) {
        return switch (serializedName) {
            case "not_applicable" -> DataResult.success(NOT_APPLICABLE);
            case "unreadable", "weathered" -> DataResult.success(UNREADABLE);
            case "exposed", "partially_restored" -> DataResult.success(EXPOSED);
            case "fragmentary", "mostly_restored" -> DataResult.success(FRAGMENTARY);
            case "restored" -> DataResult.success(RESTORED);
            default -> DataResult.error(() -> "Unknown restoration stage: " + serializedName);
        };
    }
}
