// Stand-in for Minecraft's DataComponents: the vanilla component the mod reads (a dye's colour).
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;

public final class DataComponents {
    public static final DataComponentType<DyeColor> DYE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
        Identifier.withDefaultNamespace("dye"), DataComponentType.<DyeColor>builder().persistent(DyeColor.CODEC).build());

    private DataComponents() {
    }
}
