// Stand-in for Minecraft's LootItemRandomChanceCondition: passes with the given probability.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Chance is a fixed float here; Minecraft's is a number provider drawn on each test.
 */
public record LootItemRandomChanceCondition(float chance) implements LootItemCondition {
    static final MapCodec<LootItemRandomChanceCondition> MAP_CODEC = Codec.FLOAT.fieldOf("chance")
        .xmap(LootItemRandomChanceCondition::new, LootItemRandomChanceCondition::chance);

    public static LootItemCondition.Builder randomChance(float chance) {
        return () -> new LootItemRandomChanceCondition(chance);
    }

    @Override
    public boolean test(LootContext context) {
        return context.getRandom().nextFloat() < chance;
    }

    @Override
    public MapCodec<LootItemRandomChanceCondition> codec() {
        return MAP_CODEC;
    }
}
