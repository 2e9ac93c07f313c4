// Stand-in for Minecraft's CompoundTag: named tags, kept in key order.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;
import java.util.Map;
import java.util.Optional;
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

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public void putString(String key, String value) {
        tags.put(key, new StringTag(value));
    }

    public void putInt(String key, int value) {
        tags.put(key, new IntTag(value));
    }

    // Empty when the key is missing or holds another kind of tag.
    public Optional<String> getString(String key) {
        return Optional.ofNullable(tags.get(key)).flatMap(tag -> NbtOps.INSTANCE.getStringValue(tag).result());
    }

    // Any numeric tag counts, cut to an int.
    public Optional<Integer> getInt(String key) {
        return Optional.ofNullable(tags.get(key))
            .flatMap(tag -> NbtOps.INSTANCE.getNumberValue(tag).result()).map(Number::intValue);
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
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
