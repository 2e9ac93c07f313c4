// Stand-in for Minecraft's ContextAwarePredicate: loot conditions a criterion checks against the player's context.
package net.minecraft.advancements.predicates;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public record ContextAwarePredicate(List<LootItemCondition> conditions) {
    public static final Codec<ContextAwarePredicate> CODEC = LootItemCondition.CODEC.listOf().xmap(ContextAwarePredicate::new, ContextAwarePredicate::conditions);

    /**
     * Builds its own context from the player, unlike Minecraft's matches, which is handed a
     * LootContext.
     */
    public boolean matches(ServerPlayer player) {
        LootContext context = new LootContext(new net.minecraft.util.RandomSource(player.level().getGameTime()), null);
        return conditions.stream().allMatch(condition -> condition.test(context));
    }
}
