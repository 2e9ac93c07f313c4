// Stand-in host: what the game asks of the mod loader running in this JVM (Fabric or NeoForge).
package standin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

interface Loader {
    /** Finds the mod the way this loader does and starts it, common side then client side. */
    void start();

    void fillBuildingBlocks(CreativeModeTab.Output output);

    void endServerTick(MinecraftServer server);

    void disconnect(MinecraftServer server, ServerPlayer player);

    void syncData(List<ServerPlayer> players, boolean joined);

    List<PreparableReloadListener> reloadListeners(boolean beforeVanilla);

    void reloadLootModifiers(ResourceManager resources);

    void modifyLootTable(Identifier id, LootTable.Builder table);

    ObjectArrayList<ItemStack> modifyLoot(ObjectArrayList<ItemStack> loot, LootContext context);
}
