/*
 * Registers the mod's content with Minecraft's built-in registries on Fabric and connects Fabric's
 * events to the shared game code. Each component, trigger, item, tablet block and the block entity
 * type is registered, then passed to the shared holders (ChronicleAdvancements, TabletTools,
 * TabletRubbings, TabletData) as a supplier of the registered instance. Order matters: the block
 * entity type is built from the family blocks, so the families are registered first. Network
 * payloads and receivers, tick, disconnect and data-pack sync hooks, the chronicle reload listener
 * and loot injection follow, and AlviZa.initialize runs last.
 */
package dev.alviza.fabric;

import dev.alviza.AlviZa;
import dev.alviza.RegisteredTabletFamily;
import dev.alviza.TabletData;
import dev.alviza.TabletFamilies;
import dev.alviza.TabletMaterial;
import dev.alviza.TabletRubbings;
import dev.alviza.TabletTools;
import dev.alviza.advancement.ChronicleAdvancements;
import dev.alviza.advancement.ChronicleEventTrigger;
import dev.alviza.block.StandingTabletBlock;
import dev.alviza.block.WallTabletBlock;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.chronicle.LostChronicleReloadListener;
import dev.alviza.data.RubbingContent;
import dev.alviza.data.TabletContent;
import dev.alviza.edit.TabletEditService;
import dev.alviza.item.InscriptionRubbingItem;
import dev.alviza.item.MasonsChiselItem;
import dev.alviza.item.RubbingPaperItem;
import dev.alviza.item.TabletBlockItem;
import dev.alviza.network.CancelTabletEditPayload;
import dev.alviza.network.OpenTabletEditorPayload;
import dev.alviza.network.SubmitTabletEditPayload;
import dev.alviza.network.SyncChronicleTitlesPayload;
import dev.alviza.network.TabletEditNetwork;
import dev.alviza.restoration.TabletRestorationService;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.resource.v1.DataResourceLoader;
import net.fabricmc.fabric.api.resource.v1.reloader.ResourceReloaderKeys;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class AlviZaFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // The persistent codec saves tablet content with the item, and the stream codec sends it
        // to clients.
        DataComponentType<TabletContent> contentComponent = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            id("tablet_content"),
            DataComponentType.<TabletContent>builder()
                .persistent(TabletContent.CODEC)
                .networkSynchronized(TabletContent.STREAM_CODEC)
                .build()
        );

        // The registered instance is captured by the supplier, so advancements fire the same
        // trigger object the registry holds.
        ChronicleEventTrigger chronicleEventTrigger = Registry.register(
            BuiltInRegistries.TRIGGER_TYPES,
            id("chronicle_event"),
            new ChronicleEventTrigger()
        );
        ChronicleAdvancements.install(() -> chronicleEventTrigger);

        DataComponentType<RubbingContent> rubbingContentComponent = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            id("rubbing_content"),
            DataComponentType.<RubbingContent>builder()
                .persistent(RubbingContent.CODEC)
                .networkSynchronized(RubbingContent.STREAM_CODEC)
                .build()
        );

        // TabletFamilies.register calls back into FabricRegistrationProvider to create each
        // material's blocks and item. The returned list is reused below for the block entity's
        // valid blocks and for the creative tab.
        List<RegisteredTabletFamily> registeredFamilies = TabletFamilies.register(new FabricRegistrationProvider());
        TabletFamilies.install(registeredFamilies);

        // The id is built once so the registry entry and the item's own key match. The chisel has
        // 128 uses.
        Identifier chiselId = id("masons_chisel");
        MasonsChiselItem chisel = Registry.register(
            BuiltInRegistries.ITEM,
            chiselId,
            new MasonsChiselItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, chiselId)).durability(128))
        );
        TabletTools.install(() -> chisel);

        Identifier rubbingPaperId = id("rubbing_paper");
        RubbingPaperItem rubbingPaper = Registry.register(
            BuiltInRegistries.ITEM,
            rubbingPaperId,
            new RubbingPaperItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, rubbingPaperId)))
        );
        Identifier rubbingId = id("inscription_rubbing");
        InscriptionRubbingItem inscriptionRubbing = Registry.register(
            BuiltInRegistries.ITEM,
            rubbingId,
            new InscriptionRubbingItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, rubbingId)))
        );
        TabletRubbings.install(() -> rubbingContentComponent, () -> rubbingPaper, () -> inscriptionRubbing);

        // Collects the standing and wall block of every family, so two families give four blocks.
        Block[] tabletBlocks = registeredFamilies.stream()
            .flatMap(family -> Stream.of(family.standingBlock().get(), family.wallBlock().get()))
            .toArray(Block[]::new);
        // Only the blocks collected above may host TabletBlockEntity. Set.of throws on duplicate
        // elements, so every family block must be a distinct instance.
        BlockEntityType<TabletBlockEntity> tabletBlockEntity = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("tablet"),
            new BlockEntityType<>(TabletBlockEntity::new, Set.of(tabletBlocks))
        );
        TabletData.install(() -> contentComponent, () -> tabletBlockEntity);

        // Appends to the vanilla Building Blocks tab: one tablet item per family, then the chisel
        // and the rubbing paper. The inscription rubbing is not listed.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.BUILDING_BLOCKS).register(entries -> {
            registeredFamilies.forEach(family -> entries.accept(family.item().get()));
            entries.accept(chisel);
            entries.accept(rubbingPaper);
        });

        // Each payload type is registered with its codec for its direction, two to the client and
        // two to the server, so the receivers and sends below can encode and decode it.
        PayloadTypeRegistry.clientboundPlay().register(OpenTabletEditorPayload.TYPE, OpenTabletEditorPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncChronicleTitlesPayload.TYPE, SyncChronicleTitlesPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(SubmitTabletEditPayload.TYPE, SubmitTabletEditPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(CancelTabletEditPayload.TYPE, CancelTabletEditPayload.STREAM_CODEC);
        // Submit and cancel requests are forwarded together with the player who sent them.
        ServerPlayNetworking.registerGlobalReceiver(SubmitTabletEditPayload.TYPE,
            (payload, context) -> TabletEditService.submit(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(CancelTabletEditPayload.TYPE,
            (payload, context) -> TabletEditService.cancel(context.player(), payload));
        // Shared code sends OpenTabletEditorPayload through this function, which is Fabric's
        // server-to-player send.
        TabletEditNetwork.installOpenSender(ServerPlayNetworking::send);
        // Runs at the end of every server tick, once for each online player.
        ServerTickEvents.END_SERVER_TICK.register(server -> server.getPlayerList().getPlayers().forEach(TabletRestorationService::tick));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> TabletRestorationService.disconnect(handler.getPlayer()));
        // Fires when a player joins and when data packs are reloaded. The joined flag is ignored,
        // so the current chronicle titles are sent in both cases.
        ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.register((player, joined) ->
            ServerPlayNetworking.send(player, SyncChronicleTitlesPayload.current()));

        DataResourceLoader.get().registerReloadListener(id("lost_chronicles"), resources -> new LostChronicleReloadListener());
        // Orders the chronicle listener to run before vanilla's reload listeners.
        DataResourceLoader.get().addListenerOrdering(id("lost_chronicles"), ResourceReloaderKeys.BEFORE_VANILLA);
        FabricLostChronicleLoot.register();
        // Called last, after every registry entry and installed supplier above is in place.
        AlviZa.initialize();
    }

    /**
     * All ids share the alviza namespace.
     */
    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("alviza", path);
    }

    /**
     * Creates and registers each material's blocks and item under the alviza namespace. Each
     * returns a supplier that hands back the instance it already built.
     */
    private static final class FabricRegistrationProvider implements TabletFamilies.RegistrationProvider {
        @Override
        public Supplier<StandingTabletBlock> registerStanding(TabletMaterial material) {
            // The standing block uses the material id as its path, the same path as the item, so
            // block and item share one id in their separate registries.
            Identifier id = id(material.id());
            StandingTabletBlock block = new StandingTabletBlock(TabletFamilies.properties(material)
                .setId(ResourceKey.create(Registries.BLOCK, id)));
            Registry.register(BuiltInRegistries.BLOCK, id, block);
            return () -> block;
        }

        @Override
        public Supplier<WallTabletBlock> registerWall(TabletMaterial material) {
            // The wall block gets its own path from wallId, so it does not take the standing
            // block's id.
            Identifier id = id(wallId(material));
            WallTabletBlock block = new WallTabletBlock(TabletFamilies.properties(material)
                .setId(ResourceKey.create(Registries.BLOCK, id)));
            Registry.register(BuiltInRegistries.BLOCK, id, block);
            return () -> block;
        }

        @Override
        public Supplier<TabletBlockItem> registerItem(
            TabletMaterial material,
            Supplier<StandingTabletBlock> standingBlock,
            Supplier<WallTabletBlock> wallBlock
        ) {
            Identifier id = id(material.id());
            // The item places both the standing and wall block of the family.
            // useBlockDescriptionPrefix makes the item's translation key come from its block.
            TabletBlockItem item = new TabletBlockItem(
                standingBlock.get(),
                wallBlock.get(),
                new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).useBlockDescriptionPrefix()
            );
            Registry.register(BuiltInRegistries.ITEM, id, item);
            // Maps this item's blocks to it in Item.BY_BLOCK, so lookups from a block to its item
            // find this item.
            item.registerBlocks(Item.BY_BLOCK, item);
            return () -> item;
        }

        // Wall variant path derived from the standing tablet's path.
        private static String wallId(TabletMaterial material) {
            // For example, "granite_tablet" becomes "granite_wall_tablet". replace changes every
            // occurrence of "_tablet", not only the last one.
            return material.id().replace("_tablet", "_wall_tablet");
        }
    }
}
