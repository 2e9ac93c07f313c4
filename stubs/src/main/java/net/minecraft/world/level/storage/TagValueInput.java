// Stand-in for Minecraft's TagValueInput: a ValueInput reading from a CompoundTag through NbtOps.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    public TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag value = tag.get(key);
        if (value == null) {
            return Optional.empty();
        }
        DataResult<T> result = codec.parse(NbtOps.INSTANCE, value);
        // Reports a failed decode on standard error; Minecraft reports it to its ProblemReporter.
        result.error().ifPresent(error -> System.err.println("Could not read '" + key + "': " + error.message()));
        return result.result();
    }
}
