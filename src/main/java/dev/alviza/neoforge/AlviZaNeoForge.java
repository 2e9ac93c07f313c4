/*
 * Wires the mod's shared tablet, rubbing, chronicle and editing code into NeoForge, all from the
 * mod constructor. It fills deferred registers with triggers, data components, tablet blocks and
 * items, the block entity type and a loot modifier codec, and hands the resulting holders to the
 * shared installers so common code can reach them. It then attaches each register to the mod bus
 * and subscribes to payload, player, datapack-sync, reload and creative-tab events.
 * NeoForgeRegistrationProvider is the callback through which TabletFamilies creates each
 * material's standing block, wall block and item in the same registers.
 */
package dev.alviza.neoforge;

import com.mojang.serialization.MapCodec;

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
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.resource.ListenerKey;

@Mod("alviza")
public final class AlviZaNeoForge {
    /**
     * All registers share the "alviza" namespace. Entries only exist once each register
     * is attached to the mod bus below.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("alviza");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("alviza");
    private static final DeferredRegister.DataComponents DATA_COMPONENTS =
        DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "alviza");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "alviza");
    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
        DeferredRegister.create(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "alviza");
    private static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
        DeferredRegister.create(Registries.TRIGGER_TYPE, "alviza");

    /**
     * Order matters: every entry is added to its register before that register is attached to the
     * mod bus. The holders passed to the install methods are unbound until registration runs, so
     * they must only be read later through get().
     */
    public AlviZaNeoForge(IEventBus modBus) {
        DeferredHolder<CriterionTrigger<?>, ChronicleEventTrigger> chronicleEvent =
            TRIGGERS.register("chronicle_event", ChronicleEventTrigger::new);
        DeferredHolder<DataComponentType<?>, DataComponentType<TabletContent>> content = DATA_COMPONENTS.registerComponentType(
            "tablet_content", builder -> builder
                .persistent(TabletContent.CODEC)
                .networkSynchronized(TabletContent.STREAM_CODEC));
        DeferredHolder<DataComponentType<?>, DataComponentType<RubbingContent>> rubbingContent = DATA_COMPONENTS.registerComponentType(
            "rubbing_content", builder -> builder
                .persistent(RubbingContent.CODEC)
                .networkSynchronized(RubbingContent.STREAM_CODEC));
        // The provider registers each family's blocks and item into BLOCKS and ITEMS; the returned
        // list is kept because the block entity type and the creative tab both read it again.
        List<RegisteredTabletFamily> families = TabletFamilies.register(new NeoForgeRegistrationProvider());
        TabletFamilies.install(families);
        DeferredHolder<Item, MasonsChiselItem> chisel = ITEMS.register("masons_chisel", id ->
            new MasonsChiselItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).durability(128)));
        TabletTools.install(chisel);
        DeferredHolder<Item, RubbingPaperItem> paper = ITEMS.register("rubbing_paper", id ->
            new RubbingPaperItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
        DeferredHolder<Item, InscriptionRubbingItem> rubbing = ITEMS.register("inscription_rubbing", id ->
            new InscriptionRubbingItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
        TabletRubbings.install(rubbingContent, paper, rubbing);
        // The supplier runs during registration, after the tablet blocks exist, so calling get()
        // on each family's block holders is deferred until then. Every family adds both its
        // standing and wall block, so one block entity type serves all tablet variants.
        DeferredHolder<BlockEntityType<?>, BlockEntityType<TabletBlockEntity>> blockEntity = BLOCK_ENTITY_TYPES.register(
            "tablet",
            () -> new BlockEntityType<>(
                TabletBlockEntity::new,
                families.stream()
                    .flatMap(family -> Stream.of(family.standingBlock().get(), family.wallBlock().get()))
                    .collect(Collectors.toUnmodifiableSet())));
        TabletData.install(content, blockEntity);
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        DATA_COMPONENTS.register(modBus);
        BLOCK_ENTITY_TYPES.register(modBus);
        // Binds the codec under "lost_chronicle" so loot modifier JSON can select
        // LostChronicleLootModifier by that type.
        LOOT_MODIFIERS.register("lost_chronicle", () -> LostChronicleLootModifier.CODEC);
        LOOT_MODIFIERS.register(modBus);
        TRIGGERS.register(modBus);
        ChronicleAdvancements.install(chronicleEvent);
        modBus.addListener((RegisterPayloadHandlersEvent event) -> {
            // The version string "1" is what both sides compare, so a client whose payload version
            // differs cannot connect.
            PayloadRegistrar registrar = event.registrar("1");
            // The two client-bound payloads get no handler here; AlviZaNeoForgeClient registers
            // their client handlers separately.
            registrar.playToClient(OpenTabletEditorPayload.TYPE, OpenTabletEditorPayload.STREAM_CODEC);
            registrar.playToClient(SyncChronicleTitlesPayload.TYPE, SyncChronicleTitlesPayload.STREAM_CODEC);
            // Server-bound payloads arrive with the sending player as context, which on the server
            // is a ServerPlayer, so the cast hands the edit service the player who submitted or
            // cancelled.
            registrar.playToServer(SubmitTabletEditPayload.TYPE, SubmitTabletEditPayload.STREAM_CODEC,
                (payload, context) -> TabletEditService.submit((ServerPlayer) context.player(), payload));
            registrar.playToServer(CancelTabletEditPayload.TYPE, CancelTabletEditPayload.STREAM_CODEC,
                (payload, context) -> TabletEditService.cancel((ServerPlayer) context.player(), payload));
        });
        // Gives the shared edit code a way to send the editor-open payload to one player without
        // depending on NeoForge's distributor.
        TabletEditNetwork.installOpenSender(PacketDistributor::sendToPlayer);
        // Player tick events fire on both logical sides; the instanceof check keeps restoration
        // ticking on the server only, once per player per tick.
        NeoForge.EVENT_BUS.addListener((PlayerTickEvent.Post event) -> {
            if (event.getEntity() instanceof ServerPlayer player) TabletRestorationService.tick(player);
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            // Lets the restoration service drop whatever it holds for a player who leaves.
            if (event.getEntity() instanceof ServerPlayer player) TabletRestorationService.disconnect(player);
        });
        // Datapack sync covers both a player joining and a reload; in either case each affected
        // player receives the current chronicle titles, which the client handler applies.
        NeoForge.EVENT_BUS.addListener((OnDatapackSyncEvent event) ->
            event.getRelevantPlayers().forEach(player -> PacketDistributor.sendToPlayer(
                player, SyncChronicleTitlesPayload.current())));
        // The retained listener loads lost chronicle data on each server resource reload, keyed by
        // the alviza:lost_chronicles id.
        NeoForge.EVENT_BUS.addListener((AddServerReloadListenersEvent event) ->
            event.addRetainedListener(
                ListenerKey.create(Identifier.fromNamespaceAndPath("alviza", "lost_chronicles")),
                new LostChronicleReloadListener()));
        modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            // Only the building blocks tab gets entries: one tablet item per family, then the
            // chisel and the rubbing paper. The inscription rubbing item is not added to any tab.
            if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
                families.forEach(family -> event.accept(family.item().get()));
                event.accept(chisel.get());
                event.accept(paper.get());
            }
        });
        // Runs after every register and listener above is set up.
        AlviZa.initialize();
    }

    /**
     * Supplies TabletFamilies with NeoForge-backed registration, so the family list is built into
     * this class's BLOCKS and ITEMS registers.
     */
    private static final class NeoForgeRegistrationProvider implements TabletFamilies.RegistrationProvider {
        @Override
        public Supplier<StandingTabletBlock> registerStanding(TabletMaterial material) {
            // The standing block takes the material id unchanged as its registry path.
            return BLOCKS.register(material.id(), id -> new StandingTabletBlock(
                TabletFamilies.properties(material).setId(ResourceKey.create(Registries.BLOCK, id))));
        }

        @Override
        public Supplier<WallTabletBlock> registerWall(TabletMaterial material) {
            return BLOCKS.register(wallId(material), id -> new WallTabletBlock(
                TabletFamilies.properties(material).setId(ResourceKey.create(Registries.BLOCK, id))));
        }

        @Override
        public Supplier<TabletBlockItem> registerItem(TabletMaterial material,
                                                      Supplier<StandingTabletBlock> standing,
                                                      Supplier<WallTabletBlock> wall) {
            // The item holds both block variants, read when the item is constructed during
            // registration. useBlockDescriptionPrefix makes its description id follow the block
            // form instead of the item form.
            return ITEMS.register(material.id(), id -> new TabletBlockItem(standing.get(), wall.get(),
                new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, id))
                    .useBlockDescriptionPrefix()));
        }

        private static String wallId(TabletMaterial material) {
            // Derives the wall block path from the material id, for example "granite_tablet"
            // becomes "granite_wall_tablet".
            return material.id().replace("_tablet", "_wall_tablet");
        }
    }
}
