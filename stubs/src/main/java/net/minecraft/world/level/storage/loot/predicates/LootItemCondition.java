// Stand-in for Minecraft's LootItemCondition: a loot predicate; its codec dispatches on "condition" among the registered TYPES.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Condition types by id; the loaders add theirs. */
    Map<Identifier, MapCodec<? extends LootItemCondition>> TYPES = new HashMap<>(Map.of(
        Identifier.withDefaultNamespace("random_chance"), LootItemRandomChanceCondition.MAP_CODEC));

    Codec<LootItemCondition> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, LootItemCondition input) {
            return encode(input.codec(), input, ops);
        }

        @Override
        public <T> DataResult<LootItemCondition> parse(DynamicOps<T> ops, T input) {
            // Only a map with a condition key decodes here; Minecraft's codec also takes a list as
            // all_of and a predicate reference by id.
            return ops.getMap(input).flatMap(map -> {
                DataResult<Identifier> type = map.containsKey("condition")
                    ? ops.getStringValue(map.get("condition")).flatMap(Identifier::read) : DataResult.error(() -> "No key condition");
                return type.flatMap(id -> TYPES.containsKey(id)
                    ? TYPES.get(id).decode(ops, map).map(LootItemCondition.class::cast) : DataResult.error(() -> "Unknown loot condition " + id));
            });
        }

        @SuppressWarnings("unchecked")
        private <T, C extends LootItemCondition> DataResult<T> encode(MapCodec<C> codec, LootItemCondition input, DynamicOps<T> ops) {
            Identifier type = TYPES.entrySet().stream().filter(entry -> entry.getValue() == codec).map(Map.Entry::getKey).findFirst().orElseThrow();
            Map<String, T> map = new LinkedHashMap<>(Map.of("condition", ops.createString(type.toString())));
            return codec.encode((C) input, ops, map).map(ops::createMap);
        }
    };

    MapCodec<? extends LootItemCondition> codec();

    interface Builder {
        LootItemCondition build();
    }
}
