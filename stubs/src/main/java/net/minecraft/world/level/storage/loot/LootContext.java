// Stand-in for Minecraft's LootContext: the random source and the table being rolled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

import org.jspecify.annotations.Nullable;

/**
 * Holds only randomness and the queried table id, no loot parameters.
 */
public final class LootContext {
    private final RandomSource random;
    private final @Nullable Identifier queriedLootTableId;

    public LootContext(RandomSource random, @Nullable Identifier queriedLootTableId) {
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public RandomSource getRandom() {
        return random;
    }

    public @Nullable Identifier getQueriedLootTableId() {
        return queriedLootTableId;
    }
}
