// Stand-in for Minecraft's CompoundTag: named tags, kept in key order.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import net.minecraft.network.FriendlyByteBuf;

public final class CompoundTag implements Tag {
    static final byte ID = 10;
    private final Map<String, Tag> tags = new TreeMap<>();

    // Returns the tag that was there before, or null.
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public Tag get(String key) {
        return tags.get(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    @Override
    public void write(ByteBuf out) {
        FriendlyByteBuf.writeVarInt(out.writeByte(ID), tags.size());
        tags.forEach((key, tag) -> tag.write(FriendlyByteBuf.writeUtf(out, key)));
    }

    // SNBT-like text; keys that are not plain words are quoted.
    @Override
    public String toString() {
        return tags.entrySet().stream()
            .map(entry -> quoteKey(entry.getKey()) + ":" + entry.getValue())
            .collect(Collectors.joining(",", "{", "}"));
    }

    private static String quoteKey(String key) {
        return key.matches("[A-Za-z0-9._+-]+") ? key : new StringTag(key).toString();
    }
}
