// Stand-in for Minecraft's DyeColor: the sixteen dyes with the stand-in's own text and texture colours.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.Arrays;

import net.minecraft.util.StringRepresentable;

/**
 * One colour per dye serves as both text and texture colour, unlike Minecraft's separate values.
 */
public enum DyeColor implements StringRepresentable {
    WHITE(0xF0F0F0), ORANGE(0xF08A1D), MAGENTA(0xC44FBC), LIGHT_BLUE(0x45B0DA), YELLOW(0xF5D23A), LIME(0x7BC91E),
    PINK(0xEE92AE), GRAY(0x484E51), LIGHT_GRAY(0x9C9C96), CYAN(0x178B96), PURPLE(0x7E2FB4), BLUE(0x36409E),
    BROWN(0x7F532F), GREEN(0x5C7A17), RED(0xAE2C25), BLACK(0x1E1E22);

    public static final Codec<DyeColor> CODEC = StringRepresentable.fromEnum(DyeColor::values);
    private final int color;

    DyeColor(int color) {
        this.color = color;
    }

    public int getTextColor() {
        return color;
    }

    public int getTextureDiffuseColor() {
        return 0xFF000000 | color;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public static DyeColor byName(String name, DyeColor fallback) {
        return Arrays.stream(values()).filter(dye -> dye.getSerializedName().equals(name)).findFirst().orElse(fallback);
    }
}
