// Stand-in for Fabric API's DataResourceLoader: mod reload listeners for server data and their ordering.
package net.fabricmc.fabric.api.resource.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.fabric.api.resource.v1.reloader.ResourceReloaderKeys;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;

public final class DataResourceLoader {
    private static final DataResourceLoader INSTANCE = new DataResourceLoader();
    private final Map<Identifier, Function<HolderLookup.Provider, PreparableReloadListener>> listeners = new LinkedHashMap<>();
    private final List<Identifier> beforeVanilla = new ArrayList<>();

    public static DataResourceLoader get() {
        return INSTANCE;
    }

    public void registerReloadListener(Identifier id, Function<HolderLookup.Provider, PreparableReloadListener> factory) {
        listeners.put(id, factory);
    }

    /** first runs before second; only a listener ordered before BEFORE_VANILLA leaves the default phase after vanilla. */
    public void addListenerOrdering(Identifier first, Identifier second) {
        if (second.equals(ResourceReloaderKeys.BEFORE_VANILLA)) {
            beforeVanilla.add(first);
        }
    }

    /** Host: the listeners of one phase, in registration order. */
    public List<PreparableReloadListener> listeners(boolean beforeVanillaPhase) {
        List<PreparableReloadListener> result = new ArrayList<>();
        listeners.forEach((id, factory) -> {
            if (beforeVanilla.contains(id) == beforeVanillaPhase) {
                result.add(factory.apply(HolderLookup.Provider.BUILT_IN));
            }
        });
        return result;
    }
}
