// Stand-in for NeoForge's AddServerReloadListenersEvent: collects the mods' server data reload listeners.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.resource.ListenerKey;

public final class AddServerReloadListenersEvent extends Event {
    private final Map<ListenerKey, PreparableReloadListener> listeners = new LinkedHashMap<>();

    public void addRetainedListener(ListenerKey key, PreparableReloadListener listener) {
        listeners.put(key, listener);
    }

    public Map<ListenerKey, PreparableReloadListener> listeners() {
        return listeners;
    }
}
