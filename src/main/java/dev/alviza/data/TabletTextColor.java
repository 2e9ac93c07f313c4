package dev.alviza.data;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Text color of a tablet inscription: the material's natural shade or one of the sixteen dyes. The
 * dye constants carry DyeColor's names, because TabletFinishing.dye looks them up with valueOf, and
 * DyeColor's serialized names, because TabletColorResolver matches a dye by them.
 */
public enum TabletTextColor implements StringRepresentable {
    NATURAL("natural"),
    WHITE("white"),
    ORANGE("orange"),
    MAGENTA("magenta"),
    LIGHT_BLUE("light_blue"),
    YELLOW("yellow"),
    LIME("lime"),
    PINK("pink"),
    GRAY("gray"),
    LIGHT_GRAY("light_gray"),
    CYAN("cyan"),
    PURPLE("purple"),
    BLUE("blue"),
    BROWN("brown"),
    GREEN("green"),
    RED("red"),
    BLACK("black");

    public static final Codec<TabletTextColor> CODEC =
        StringRepresentable.fromEnum(TabletTextColor::values);

    private final String serializedName;

    TabletTextColor(String serializedName) {
        this.serializedName = serializedName;
    }

    @Override
    public String getSerializedName() { return serializedName; }
}
