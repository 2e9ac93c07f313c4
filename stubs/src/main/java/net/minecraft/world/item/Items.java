// Stand-in for Minecraft's Items: the vanilla items the mod's uses involve (brush, ink sacs, honeycomb, axes, dyes).
package net.minecraft.world.item;

import java.util.Arrays;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers only a few vanilla items, each with minimal properties.
 */
public final class Items {
    public static final Item BRUSH = register("brush", new Item(properties("brush").durability(64)));
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", new Item(properties("glow_ink_sac")));
    public static final Item INK_SAC = register("ink_sac", new Item(properties("ink_sac")));
    public static final Item HONEYCOMB = register("honeycomb", new Item(properties("honeycomb")));

    static {
        for (String wood : new String[] {"wooden", "stone", "iron", "diamond"}) {
            // Wooden and stone axes get 250 here, where Minecraft gives 59 and 131.
            register(wood + "_axe", new AxeItem(properties(wood + "_axe").durability(wood.equals("diamond") ? 1561 : 250)));
        }
        Arrays.stream(DyeColor.values()).forEach(dye -> register(dye.getSerializedName() + "_dye",
            new Item(properties(dye.getSerializedName() + "_dye").component(DataComponents.DYE, dye))));
    }

    private Items() {
    }

    private static Item.Properties properties(String path) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)));
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(path), item);
    }
}
