// Stand-in for Fabric API's PayloadTypeRegistry: declares a payload type's codec for one direction.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import standin.Network;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(true);
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry(false);
    private final boolean toClient;

    private PayloadTypeRegistry(boolean toClient) {
        this.toClient = toClient;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    /**
     * Returns nothing here, while Fabric API's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        Network.registerType(toClient, type, codec);
    }
}
