// Stand-in for Minecraft's IntTag: one int.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

public record IntTag(int value) implements Tag {
    static final byte ID = 3;

    @Override
    public void write(ByteBuf out) {
        // Minecraft's IntTag writes no id byte.
        out.writeByte(ID).writeInt(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
