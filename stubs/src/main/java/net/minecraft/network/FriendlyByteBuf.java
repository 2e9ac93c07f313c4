// Stand-in for Minecraft's FriendlyByteBuf: a heap ByteBuf with VarInt, string, UUID, enum and id helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.resources.Identifier;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    private static final int MAX_IDENTIFIER_LENGTH = 32767;

    /**
     * Minecraft's FriendlyByteBuf wraps a ByteBuf it is given; this one owns a fresh heap buffer
     * with initial capacity 256.
     */
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    // Seven bits per byte, low bits first; the high bit says another byte follows.
    public static ByteBuf writeVarInt(ByteBuf out, int value) {
        while ((value & ~0x7F) != 0) {
            out.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return out.writeByte(value);
    }

    public static int readVarInt(ByteBuf in) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = in.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt is longer than 5 bytes");
    }

    // VarInt byte length, then UTF-8.
    public static ByteBuf writeUtf(ByteBuf out, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        return writeVarInt(out, bytes.length).writeBytes(bytes);
    }

    public static String readUtf(ByteBuf in) {
        int length = readVarInt(in);
        if (length < 0 || length > in.readableBytes()) {
            throw new IllegalStateException("String length " + length + " exceeds the " + in.readableBytes() + " readable bytes");
        }
        byte[] bytes = new byte[length];
        in.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        writeVarInt(this, value);
        return this;
    }

    public int readVarInt() {
        return readVarInt(this);
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + " characters)");
        }
        writeUtf(this, value);
        return this;
    }

    public String readUtf(int maxLength) {
        // The byte length is not capped before the read, unlike Minecraft, which first rejects
        // more than three bytes per allowed character.
        String value = readUtf(this);
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too long (" + value.length() + " > " + maxLength + " characters)");
        }
        return value;
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() {
        return new UUID(readLong(), readLong());
    }

    // Sent as the VarInt ordinal.
    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        int ordinal = readVarInt();
        T[] values = type.getEnumConstants();
        if (ordinal < 0 || ordinal >= values.length) {
            throw new IllegalStateException("No " + type.getSimpleName() + " with ordinal " + ordinal);
        }
        return values[ordinal];
    }

    public FriendlyByteBuf writeIdentifier(Identifier id) {
        return writeUtf(id.toString(), MAX_IDENTIFIER_LENGTH);
    }

    public Identifier readIdentifier() {
        return Identifier.parse(readUtf(MAX_IDENTIFIER_LENGTH));
    }
}
