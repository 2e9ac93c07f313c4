// Stand-in for Minecraft's ByteBufCodecs: stream codecs built from other codecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public interface ByteBufCodecs {
    // Sends the value as an NBT tag; reading parses it with the codec and throws
    // IllegalStateException when that fails.
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        return StreamCodec.of(
            (buffer, value) -> codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow().write(buffer),
            buffer -> codec.parse(NbtOps.INSTANCE, Tag.read(buffer)).getOrThrow());
    }
}
