// Stand-in for NeoForge's LootTableIdCondition: passes only while the given loot table rolls.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public record LootTableIdCondition(Identifier targetLootTableId) implements LootItemCondition {
    public static final MapCodec<LootTableIdCondition> CODEC = Identifier.CODEC.fieldOf("loot_table_id")
        .xmap(LootTableIdCondition::new, LootTableIdCondition::targetLootTableId);

    @Override
    public boolean test(LootContext context) {
        return targetLootTableId.equals(context.getQueriedLootTableId());
    }

    @Override
    public MapCodec<LootTableIdCondition> codec() {
        return CODEC;
    }
}
