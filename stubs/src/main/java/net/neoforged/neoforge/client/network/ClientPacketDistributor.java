// Stand-in for NeoForge's ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import standin.Network;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    /**
     * One payload only, no varargs.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        Network.sendToServer(payload);
    }
}
