// Stand-in for Minecraft's Registry: maps ids to values and back, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        ALL.put(key, this);
    }

    /** Each id and each value may be registered once. */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // This stub never freezes a registry, so registering works at any time, while the game
        // freezes its built-in registries after startup and then throws on any further
        // registration.
        if (registry.byId.containsKey(id) || registry.byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key.identifier());
        }
        registry.byId.put(id, value);
        registry.byValue.put(value, id);
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) Optional.ofNullable(ALL.get(key)).orElseThrow(() -> new IllegalArgumentException("Unknown registry " + key));
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Map<Identifier, T> entries() {
        return java.util.Collections.unmodifiableMap(byId);
    }
}
