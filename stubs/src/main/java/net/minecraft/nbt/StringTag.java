// Stand-in for Minecraft's StringTag: one string.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public record StringTag(String value) implements Tag {
    static final byte ID = 8;

    @Override
    public void write(ByteBuf out) {
        // Minecraft uses a two-byte length, not a VarInt.
        FriendlyByteBuf.writeUtf(out.writeByte(ID), value);
    }

    @Override
    public String toString() {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
