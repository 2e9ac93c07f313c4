// Stand-in for Minecraft's LootTable: pools rolled in order into one list of stacks.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) {
        this.pools = List.copyOf(pools);
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        // Stacks go in as made; Minecraft also splits stacks larger than their maximum stack size.
        pools.forEach(pool -> pool.addRandomItems(loot::add, context));
        return loot;
    }

    public static final class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder pool(LootPool pool) {
            pools.add(pool);
            return this;
        }

        public LootTable build() {
            return new LootTable(pools);
        }
    }
}
