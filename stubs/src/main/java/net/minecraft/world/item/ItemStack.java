// Stand-in for Minecraft's ItemStack: an item, a count, damage and typed components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Damage is a plain field beside the component map rather than a component, and EMPTY is a stack
 * with no item.
 */
public final class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        if (item != null) {
            components.putAll(item.defaultComponents);
        }
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean is(Item other) {
        return !isEmpty() && item == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getDamageValue() {
        return damage;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) components.put(type, value);
    }

    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    /** Adds damage unless the player is in creative; reaching the item's durability breaks the stack. */
    public void hurtAndBreak(int amount, Player player, InteractionHand hand) {
        // No enchantment reduces the amount here, as Unbreaking does in Minecraft.
        if (isEmpty() || item.getMaxDamage() <= 0 || amount <= 0 || player.getAbilities().instabuild) {
            return;
        }
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            shrink(1);
            damage = 0;
            // Prints where Minecraft plays the break sound and particles.
            System.out.println("[item] " + item + " broke");
        }
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.components.putAll(components);
        return copy;
    }

    public boolean isSameItemSameComponents(ItemStack other) {
        return item == other.item && damage == other.damage && components.equals(other.components);
    }

    public Component getHoverName() {
        return Component.translatable(item.getDescriptionId());
    }

    /** The item's name, then what its appendHoverText adds; nothing for an empty stack. */
    public List<Component> getTooltipLines(Player player) {
        // Only the name and appendHoverText lines; Minecraft also adds enchantment, attribute and
        // other component lines.
        if (isEmpty()) {
            return List.of();
        }
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        item.appendHoverText(this, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        return lines;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "empty";
        }
        StringBuilder text = new StringBuilder(count + " " + item);
        if (item.getMaxDamage() > 0) {
            text.append(" damage ").append(damage).append('/').append(item.getMaxDamage());
        }
        components.forEach((type, value) -> text.append(" ").append(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)).append('=').append(encode(type, value)));
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> String encode(DataComponentType<T> type, Object value) {
        return type.codec().encodeStart(NbtOps.INSTANCE, (T) value).result().map(Object::toString).orElse("?");
    }
}
