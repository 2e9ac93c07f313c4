/*
 * Advancement criterion that matches a fired event name, and optionally a context identifier,
 * against each criterion instance. CODEC reads an optional player predicate, a required event
 * string and an optional context.
 */
package dev.alviza.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.predicates.ContextAwarePredicate;
import net.minecraft.advancements.triggers.SimpleCriterionTrigger;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ChronicleEventTrigger extends SimpleCriterionTrigger<ChronicleEventTrigger.Instance> {
    /**
     * The fields listed in group must follow the parameter order of the Instance constructor.
     */
    public static final Codec<Instance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ContextAwarePredicate.CODEC.optionalFieldOf("player").forGetter(Instance::player),
        Codec.STRING.fieldOf("event").forGetter(Instance::event),
        Identifier.CODEC.optionalFieldOf("context").forGetter(Instance::context)
    ).apply(instance, Instance::new));

    @Override
    public Codec<Instance> codec() {
        return CODEC;
    }

    /**
     * A criterion with context alviza:tuff_tablet matches only fires that pass that same
     * identifier. A fire with an empty context never matches a criterion that names one.
     */
    public void trigger(ServerPlayer player, String event, Optional<Identifier> context) {
        // A criterion without a context matches the event in any context.
        trigger(player, instance -> instance.event().equals(event)
            && (instance.context().isEmpty() || instance.context().equals(context)));
    }

    /**
     * The player field is the predicate SimpleInstance exposes for filtering by player.
     */
    public record Instance(
        Optional<ContextAwarePredicate> player,
        String event,
        Optional<Identifier> context
    ) implements SimpleCriterionTrigger.SimpleInstance {
    }
}
