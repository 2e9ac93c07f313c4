// Stand-in for NeoForge's OnDatapackSyncEvent: data-pack sync for a joining player or, after a reload, for everyone.
package net.neoforged.neoforge.event;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public final class OnDatapackSyncEvent extends Event {
    private final List<ServerPlayer> players;

    public OnDatapackSyncEvent(List<ServerPlayer> players) {
        this.players = List.copyOf(players);
    }

    public Stream<ServerPlayer> getRelevantPlayers() {
        return players.stream();
    }
}
