// Stand-in for Minecraft's ByteTag: one byte, also how NBT stores booleans.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

public record ByteTag(byte value) implements Tag {
    static final byte ID = 1;

    @Override
    public void write(ByteBuf out) {
        out.writeByte(ID).writeByte(value);
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
