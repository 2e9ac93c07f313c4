// Stand-in for Minecraft's Item: an item kind with its use hooks and tooltip hook.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Durability, stack size and default components live in plain fields; use always passes, where
 * Minecraft also starts consuming or equipping items carrying such components.
 */
public class Item {
    /** Which item a block drops or picks as; BlockItems fill it through registerBlocks. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final ResourceKey<Item> id;
    private final int maxDamage;
    private final String descriptionId;
    final Map<DataComponentType<?>, Object> defaultComponents;

    public Item(Properties properties) {
        this.id = properties.id;
        this.maxDamage = properties.maxDamage;
        this.defaultComponents = properties.components;
        this.descriptionId = (properties.blockPrefix ? "block." : "item.") + id.identifier().getNamespace() + "." + id.identifier().getPath();
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> addition, TooltipFlag flag) {
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getMaxStackSize() {
        // Stack size follows durability alone; Minecraft reads the max stack size component.
        return maxDamage > 0 ? 1 : 64;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return id.identifier().toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxDamage;
        private boolean blockPrefix;
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        /** The name comes from the block's key (block.ns.path) instead of item.ns.path. */
        public Properties useBlockDescriptionPrefix() {
            this.blockPrefix = true;
            return this;
        }
    }
}
