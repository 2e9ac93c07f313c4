// Stand-in for Minecraft's NBT Tag: one value of a tag tree, written to a ByteBuf as an id byte plus payload.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public interface Tag {
    // Writes the id byte, then the payload.
    void write(ByteBuf out);

    static Tag read(ByteBuf in) {
        byte id = in.readByte();
        return switch (id) {
            case ByteTag.ID -> new ByteTag(in.readByte());
            case IntTag.ID -> new IntTag(in.readInt());
            case FloatTag.ID -> new FloatTag(in.readFloat());
            case StringTag.ID -> new StringTag(FriendlyByteBuf.readUtf(in));
            case ListTag.ID -> {
                ListTag list = new ListTag();
                for (int i = readSize(in); i > 0; i--) {
                    list.add(read(in));
                }
                yield list;
            }
            case CompoundTag.ID -> {
                CompoundTag compound = new CompoundTag();
                for (int i = readSize(in); i > 0; i--) {
                    compound.put(FriendlyByteBuf.readUtf(in), read(in));
                }
                yield compound;
            }
            default -> throw new IllegalStateException("Unknown NBT tag id " + id);
        };
    }

    // Every entry takes at least one byte, so a larger count is corrupt.
    private static int readSize(ByteBuf in) {
        int size = FriendlyByteBuf.readVarInt(in);
        if (size < 0 || size > in.readableBytes()) {
            throw new IllegalStateException("Bad NBT entry count " + size);
        }
        return size;
    }
}
