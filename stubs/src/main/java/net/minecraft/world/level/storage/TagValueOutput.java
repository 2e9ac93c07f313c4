// Stand-in for Minecraft's TagValueOutput: a ValueOutput writing into a CompoundTag through NbtOps.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    public TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    // A value that fails to encode is reported and left out.
    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        DataResult<Tag> result = codec.encodeStart(NbtOps.INSTANCE, value);
        result.result().ifPresent(encoded -> tag.put(key, encoded));
        result.error().ifPresent(error -> System.err.println("Could not store '" + key + "': " + error.message()));
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
