// Stand-in for Minecraft's StreamMemberEncoder: a value's own write method, taking the buffer.
package net.minecraft.network.codec;

public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
