/*
 * Client-side setup: registers the tablet renderer and connects client networking to the shared
 * client code. It reads the block entity type from TabletData, which the main initializer
 * installs; Fabric runs main entrypoints before client ones.
 */
package dev.alviza.fabric;

import dev.alviza.TabletData;
import dev.alviza.client.RubbingReadScreen;
import dev.alviza.client.TabletEditClient;
import dev.alviza.client.render.TabletBlockEntityRenderer;
import dev.alviza.network.OpenTabletEditorPayload;
import dev.alviza.network.SyncChronicleTitlesPayload;
import dev.alviza.rubbing.RubbingClientBridge;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;

public final class AlviZaFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BlockEntityRendererRegistry.register(TabletData.blockEntityType(), TabletBlockEntityRenderer::new);
        // Shared client code sends edit payloads to the server through Fabric's client send.
        TabletEditClient.installSender(ClientPlayNetworking::send);
        // The bridge opens rubbings with RubbingReadScreen.
        RubbingClientBridge.install(RubbingReadScreen::open);
        ClientPlayNetworking.registerGlobalReceiver(OpenTabletEditorPayload.TYPE,
            (payload, context) -> TabletEditClient.open(payload));
        ClientPlayNetworking.registerGlobalReceiver(SyncChronicleTitlesPayload.TYPE,
            (payload, context) -> payload.applyClient());
    }
}
