// Stand-in for Minecraft's SimpleCriterionTrigger: awards the player's matching, not yet done criteria of this trigger.
package net.minecraft.advancements.triggers;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    /**
     * Scans every loaded advancement on each call, unlike Minecraft, which checks only the
     * listeners each player's advancements registered.
     */
    @SuppressWarnings("unchecked")
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        for (ServerAdvancementManager.Advancement advancement : ServerAdvancementManager.all()) {
            advancement.criteria().forEach((name, criterion) -> {
                if (criterion.trigger() == this && !player.getAdvancements().isDone(advancement, name)) {
                    T instance = (T) criterion.instance();
                    if (instance.player().map(predicate -> predicate.matches(player)).orElse(true) && test.test(instance)) {
                        player.getAdvancements().award(advancement, name);
                    }
                }
            });
        }
    }

    public interface SimpleInstance {
        Optional<ContextAwarePredicate> player();
    }
}
