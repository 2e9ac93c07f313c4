// Stand-in for Minecraft's FloatTag: one float.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

public record FloatTag(float value) implements Tag {
    static final byte ID = 5;

    @Override
    public void write(ByteBuf out) {
        // Minecraft's FloatTag writes no id byte.
        out.writeByte(ID).writeFloat(value);
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
