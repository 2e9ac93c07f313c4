// Stand-in for the NeoForge mod loader: reads neoforge.mods.toml, finds the @Mod class, constructs it with the mod bus and posts the loading events.
package standin;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

final class NeoForgeLoader implements Loader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private final IEventBus modBus = BusBuilder.builder().build();
    private List<IGlobalLootModifier> lootModifiers = List.of();

    @Override
    public void start() {
        LootItemCondition.TYPES.put(Identifier.fromNamespaceAndPath("neoforge", "loot_table_id"), LootTableIdCondition.CODEC);
        try {
            // Only the first neoforge.mods.toml on the classpath is read, where FML loads every
            // mod file it finds.
            URL toml = getClass().getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) {
                throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            }
            Matcher matcher = MOD_ID.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(toml.toURI(), Map.of()).getPath("/") : Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, getClass().getClassLoader()));
                }
            }
            while (matcher.find()) {
                load(matcher.group(1), classes);
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException exception) {
            throw new IllegalStateException("NeoForge could not load the mod", exception);
        }
    }

    private void load(String modId, List<Class<?>> classes) throws ReflectiveOperationException {
        Class<?> main = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
            .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        System.out.println("[neoforge] Loading " + modId + " from " + main.getName());
        // Only a constructor taking the mod bus is tried. FML also accepts constructors that take
        // the mod container or the Dist, in any order.
        main.getConstructor(IEventBus.class).newInstance(modBus);
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                boolean modEvents = Arrays.stream(type.getDeclaredMethods()).filter(method -> method.isAnnotationPresent(SubscribeEvent.class))
                    .map(Method::getParameterTypes).anyMatch(parameters -> IModBusEvent.class.isAssignableFrom(parameters[0]));
                (modEvents ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        // RegisterEvent goes out for these six registries only, and no setup events such as
        // FMLCommonSetupEvent or FMLClientSetupEvent are posted. NeoForge posts RegisterEvent for
        // every registry and then the setup events.
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.DATA_COMPONENT_TYPE,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.TRIGGER_TYPES, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS)) {
            modBus.post(new RegisterEvent(registry));
            if (registry == BuiltInRegistries.ITEM) {
                for (Item item : BuiltInRegistries.ITEM.entries().values()) {
                    if (item instanceof BlockItem blockItem) {
                        blockItem.registerBlocks(Item.BY_BLOCK, item);
                    }
                }
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterClientPayloadHandlersEvent());
    }

    @Override
    public void fillBuildingBlocks(CreativeModeTab.Output output) {
        modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.BUILDING_BLOCKS, output));
    }

    /** Player tick runs on both logical sides, server copy first. */
    @Override
    public void endServerTick(MinecraftServer server) {
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(Game.get().clientPlayer(player)));
        }
    }

    @Override
    public void disconnect(MinecraftServer server, ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    @Override
    public void syncData(List<ServerPlayer> players, boolean joined) {
        // The joined flag is ignored. NeoForge's event carries the one joining player, or none on
        // a reload, so handlers can tell the two cases apart.
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(players));
    }

    @Override
    public List<PreparableReloadListener> reloadListeners(boolean beforeVanilla) {
        // Every mod listener runs before vanilla data here, while NeoForge by default places mod
        // listeners after the vanilla ones.
        return beforeVanilla ? List.copyOf(NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent()).listeners().values()) : List.of();
    }

    /** Reads the entries of data/neoforge/loot_modifiers/global_loot_modifiers.json and decodes each by its "type". */
    @Override
    public void reloadLootModifiers(ResourceManager resources) {
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        resources.listResources("loot_modifiers", id -> true).forEach((file, resource) -> {
            if (!file.equals(Identifier.fromNamespaceAndPath("neoforge", "loot_modifiers/global_loot_modifiers.json"))) {
                return;
            }
            resource.json().getAsJsonObject().getAsJsonArray("entries").forEach(entry -> {
                Identifier id = Identifier.parse(entry.getAsString());
                Identifier path = id.withPath("loot_modifiers/" + id.getPath() + ".json");
                try {
                    JsonObject json = resources.listResources("loot_modifiers", path::equals).get(path).json().getAsJsonObject();
                    Identifier type = Identifier.parse(json.get("type").getAsString());
                    MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getOptional(type)
                        .orElseThrow(() -> new IllegalArgumentException("Unknown loot modifier type " + type));
                    loaded.add(codec.codec().parse(JsonOps.INSTANCE, json).getOrThrow());
                } catch (RuntimeException exception) {
                    System.out.println("[data] Skipped loot modifier " + id + ": " + exception.getMessage());
                }
            });
        });
        lootModifiers = List.copyOf(loaded);
        System.out.println("[data] Loaded " + lootModifiers.size() + " global loot modifiers");
    }

    @Override
    public void modifyLootTable(Identifier id, LootTable.Builder table) {
    }

    @Override
    public ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : lootModifiers) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }
}
