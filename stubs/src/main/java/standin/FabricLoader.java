// Stand-in for the Fabric loader: reads fabric.mod.json, calls the main then the client entrypoints, and fires Fabric API's events.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.v1.DataResourceLoader;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

final class FabricLoader implements Loader {
    @Override
    public void start() {
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
                JsonObject mod;
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mod = JsonParser.parseReader(reader).getAsJsonObject();
                }
                System.out.println("[fabric] Loading " + mod.get("id").getAsString() + " (" + mod.get("name").getAsString() + ")");
                // Each mod's main entrypoints run and then its client ones before the next mod is
                // read. Fabric instead runs the main entrypoints of every mod before any client
                // entrypoint.
                for (Object entrypoint : entrypoints(mod, "main")) {
                    ((ModInitializer) entrypoint).onInitialize();
                }
                for (Object entrypoint : entrypoints(mod, "client")) {
                    ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        } catch (java.io.IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
    }

    private static List<Object> entrypoints(JsonObject mod, String kind) {
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(kind)) {
            return List.of();
        }
        // Only plain class names are read here. Fabric also accepts an entry written as an object
        // with a value and an adapter, and a method or field reference after "::".
        return entrypoints.getAsJsonArray(kind).asList().stream().map(JsonElement::getAsString).map(FabricLoader::instantiate).toList();
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create entrypoint " + className, exception);
        }
    }

    @Override
    public void fillBuildingBlocks(CreativeModeTab.Output output) {
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.BUILDING_BLOCKS).listeners().forEach(listener -> listener.modifyOutput(output));
    }

    @Override
    public void endServerTick(MinecraftServer server) {
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(server));
    }

    @Override
    public void disconnect(MinecraftServer server, ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(new ServerGamePacketListenerImpl(player), server));
    }

    @Override
    public void syncData(List<ServerPlayer> players, boolean joined) {
        players.forEach(player -> ServerLifecycleEvents.SYNC_DATA_PACK_CONTENTS.listeners().forEach(listener -> listener.onSyncDataPackContents(player, joined)));
    }

    @Override
    public List<PreparableReloadListener> reloadListeners(boolean beforeVanilla) {
        return DataResourceLoader.get().listeners(beforeVanilla);
    }

    @Override
    public void reloadLootModifiers(ResourceManager resources) {
    }

    @Override
    public void modifyLootTable(Identifier id, LootTable.Builder table) {
        LootTableEvents.MODIFY.listeners().forEach(listener -> listener.modifyLootTable(
            ResourceKey.create(Registries.LOOT_TABLE, id), table, LootTableSource.VANILLA, HolderLookup.Provider.BUILT_IN));
    }

    @Override
    public ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context) {
        return loot;
    }
}
