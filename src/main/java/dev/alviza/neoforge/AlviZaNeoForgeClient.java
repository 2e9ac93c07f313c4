/*
 * Client-only NeoForge hooks: registers the tablet block entity renderer and wires the client side
 * of the networking. When client payload handlers are registered, it also installs the server
 * sender for editor submissions and the rubbing screen opener, then routes the two
 * server-to-client payloads to the editor and the chronicle title cache.
 */
package dev.alviza.neoforge;

import dev.alviza.TabletData;
import dev.alviza.client.RubbingReadScreen;
import dev.alviza.client.TabletEditClient;
import dev.alviza.client.render.TabletBlockEntityRenderer;
import dev.alviza.network.OpenTabletEditorPayload;
import dev.alviza.network.SyncChronicleTitlesPayload;
import dev.alviza.rubbing.RubbingClientBridge;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

@EventBusSubscriber(modid = "alviza", value = Dist.CLIENT)
public final class AlviZaNeoForgeClient {
    private AlviZaNeoForgeClient() {
    }

    @SubscribeEvent
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The block entity type is already registered when this event fires, so reading it from
        // TabletData here is possible.
        event.registerBlockEntityRenderer(TabletData.blockEntityType(), TabletBlockEntityRenderer::new);
    }

    @SubscribeEvent
    private static void register(RegisterClientPayloadHandlersEvent event) {
        // The sender and bridge are installed in the same event that registers handlers, so both
        // are in place before any editor or rubbing screen can be opened from incoming payloads.
        TabletEditClient.installSender(ClientPacketDistributor::sendToServer);
        RubbingClientBridge.install(RubbingReadScreen::open);
        event.register(OpenTabletEditorPayload.TYPE, (payload, context) -> TabletEditClient.open(payload));
        event.register(SyncChronicleTitlesPayload.TYPE, (payload, context) -> payload.applyClient());
    }
}
