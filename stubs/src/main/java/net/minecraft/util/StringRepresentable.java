// Stand-in for Minecraft's StringRepresentable: a value with a stable serialized name, e.g. an enum.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    // Encodes and decodes enum constants by serialized name.
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.STRING.comapFlatMap(
            name -> Arrays.stream(values.get()).filter(value -> value.getSerializedName().equals(name)).findFirst()
                .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name: " + name)),
            StringRepresentable::getSerializedName);
    }
}
