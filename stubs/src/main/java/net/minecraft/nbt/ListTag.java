// Stand-in for Minecraft's ListTag: an ordered list of tags.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.network.FriendlyByteBuf;

public final class ListTag extends AbstractList<Tag> implements Tag {
    static final byte ID = 9;
    private final List<Tag> tags = new ArrayList<>();

    @Override
    public Tag get(int index) {
        return tags.get(index);
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public void add(int index, Tag tag) {
        tags.add(index, tag);
    }

    @Override
    public void write(ByteBuf out) {
        // Minecraft writes one element type and an int count; this writes a VarInt count and an id
        // for each element.
        FriendlyByteBuf.writeVarInt(out.writeByte(ID), tags.size());
        tags.forEach(tag -> tag.write(out));
    }

    @Override
    public String toString() {
        return tags.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }
}
