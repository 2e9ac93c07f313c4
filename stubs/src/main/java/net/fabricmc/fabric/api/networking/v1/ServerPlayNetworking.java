// Stand-in for Fabric API's ServerPlayNetworking: server-side payload receivers and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import standin.Network;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return Network.registerServerHandler(type, (payload, player) -> handler.receive(payload, () -> player));
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        Network.sendToClient(player, payload);
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Only the player is offered here, unlike Fabric's Context, which also gives the server and a
     * response sender.
     */
    public interface Context {
        ServerPlayer player();
    }
}
