// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, as disconnect events hand it over.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public record ServerGamePacketListenerImpl(ServerPlayer player) {
    public ServerPlayer getPlayer() {
        return player;
    }
}
