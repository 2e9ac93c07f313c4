// Stand-in for Minecraft's ValueInput: where a block entity loads its values by key.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;

public interface ValueInput {
    // Empty when the key is missing or its value does not decode.
    <T> Optional<T> read(String key, Codec<T> codec);
}
