// Stand-in for NeoForge's RegisterClientPayloadHandlersEvent: client handlers for clientbound payloads.
package net.neoforged.neoforge.client.network.event;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import standin.Network;

public final class RegisterClientPayloadHandlersEvent extends Event implements IModBusEvent {
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        // The context offers only player(); NeoForge's also has reply and enqueueWork.
        Network.registerClientHandler(type, payload -> handler.handle(payload, () -> Minecraft.getInstance().player));
    }
}
