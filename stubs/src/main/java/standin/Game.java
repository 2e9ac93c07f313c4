// Stand-in host: one integrated game — a server level, a client level, players with a server and a client side, ticks, reloads and loot.
package standin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Game {
    private static Game instance;
    /** Vanilla's chest and archaeology loot tables; other ids roll an empty table. */
    private static final List<String> VANILLA_LOOT_TABLES = List.of("chests/simple_dungeon", "chests/desert_pyramid",
        "chests/jungle_temple", "chests/abandoned_mineshaft", "chests/stronghold_corridor", "chests/stronghold_crossing",
        "chests/stronghold_library", "chests/trial_chambers/reward", "chests/trial_chambers/supply", "chests/ancient_city",
        "chests/bastion_treasure", "chests/bastion_other", "chests/bastion_bridge", "chests/bastion_hoglin_stable",
        "chests/end_city_treasure", "archaeology/desert_well", "archaeology/desert_pyramid", "archaeology/trail_ruins_common",
        "archaeology/trail_ruins_rare", "archaeology/ocean_ruin_warm", "archaeology/ocean_ruin_cold");
    public final MinecraftServer server = new MinecraftServer();
    public final Level clientLevel = new Level(true);
    public final ServerLevel level = new ServerLevel(server, clientLevel);
    private final Loader loader;
    private final Map<ServerPlayer, Player> clientPlayers = new HashMap<>();
    private final Map<ServerPlayer, Screen> hiddenScreens = new HashMap<>();
    private final List<Path> dataPacks = new ArrayList<>();
    private final Map<Identifier, LootTable> lootTables = new HashMap<>();
    private final List<Item> buildingBlocks = new ArrayList<>();
    private RandomSource random = new RandomSource(0);
    private ServerPlayer consolePlayer;

    private Game(Loader loader) {
        this.loader = loader;
    }

    public static Game get() {
        return instance;
    }

    /** Loads the mod under "fabric" or "neoforge", reloads data and joins the first player. Once per JVM. */
    public static synchronized Game start(String loaderName) {
        if (instance != null) {
            throw new IllegalStateException("The game already runs in this JVM");
        }
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        System.setProperty("java.util.logging.SimpleFormatter.format", "[log] %4$s: %5$s%n");
        List.of(Blocks.AIR, Items.BRUSH, DataComponents.DYE).size();
        instance = new Game(switch (loaderName) {
            case "fabric" -> new FabricLoader();
            case "neoforge" -> new NeoForgeLoader();
            default -> throw new IllegalArgumentException("Loader must be fabric or neoforge, not " + loaderName);
        });
        instance.loader.start();
        instance.loader.fillBuildingBlocks(instance.buildingBlocks::add);
        instance.reload();
        instance.join("Player");
        return instance;
    }

    public ServerPlayer consolePlayer() {
        return consolePlayer;
    }

    public boolean isConsolePlayer(ServerPlayer player) {
        return player == consolePlayer;
    }

    public Player clientPlayer(ServerPlayer player) {
        return clientPlayers.get(player);
    }

    public List<Item> buildingBlocks() {
        return buildingBlocks;
    }

    /** Joins a new player, or switches the console (and the client) to one already online. */
    public ServerPlayer join(String name) {
        ServerPlayer existing = server.getPlayerList().getPlayers().stream().filter(p -> p.getPlainTextName().equals(name)).findFirst().orElse(null);
        if (existing == null) {
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            // The server and client player share one Inventory and one Abilities object, so a
            // change on either side shows on the other at once. In the game each side holds its
            // own copy, kept in step by packets.
            Inventory inventory = new Inventory();
            Abilities abilities = new Abilities();
            existing = new ServerPlayer(level, id, name, inventory, abilities);
            clientPlayers.put(existing, new Player(clientLevel, id, name, inventory, abilities));
            server.getPlayerList().getPlayers().add(existing);
            System.out.println("[join] " + name + " joined the game");
            select(existing);
            loader.syncData(List.of(existing), true);
        } else {
            select(existing);
        }
        return existing;
    }

    /** Each player has a client of their own; the console shows the selected one's screen. */
    private void select(ServerPlayer player) {
        Screen shown = Minecraft.getInstance().gui.swap(player == null ? null : hiddenScreens.remove(player));
        if (consolePlayer != null && shown != null && server.getPlayerList().getPlayers().contains(consolePlayer)) {
            hiddenScreens.put(consolePlayer, shown);
        }
        consolePlayer = player;
        Minecraft.getInstance().player = player == null ? null : clientPlayers.get(player);
    }

    public void leave() {
        ServerPlayer player = consolePlayer;
        loader.disconnect(server, player);
        server.getPlayerList().getPlayers().remove(player);
        System.out.println("[leave] " + player.getPlainTextName() + " left the game");
        List<ServerPlayer> online = server.getPlayerList().getPlayers();
        select(online.isEmpty() ? null : online.get(0));
    }

    /** Game time +1, the loader's end-of-tick hooks, then the tasks queued on the server. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Nothing here ticks the client level, while the game ticks the client side on every
            // client tick as well.
            level.tickTime();
            loader.endServerTick(server);
            server.runAllTasks();
        }
    }

    public void addDataPack(Path folder) {
        dataPacks.add(folder);
    }

    /** Mod listeners before vanilla, vanilla data (loot tables, advancements), later mod listeners, then title sync. */
    public void reload() {
        ResourceManager resources = ResourceManager.fromClasspath(dataPacks);
        loader.reloadListeners(true).forEach(listener -> listener.reload(resources));
        lootTables.clear();
        for (String path : VANILLA_LOOT_TABLES) {
            Identifier id = Identifier.withDefaultNamespace(path);
            LootTable.Builder builder = LootTable.lootTable();
            loader.modifyLootTable(id, builder);
            lootTables.put(id, builder.build());
        }
        loader.reloadLootModifiers(resources);
        ServerAdvancementManager.reload(resources);
        loader.reloadListeners(false).forEach(listener -> listener.reload(resources));
        if (!server.getPlayerList().getPlayers().isEmpty()) {
            loader.syncData(List.copyOf(server.getPlayerList().getPlayers()), false);
        }
    }

    public void seed(long seed) {
        random = new RandomSource(seed);
    }

    /** Vanilla tables have an empty base, to which the loader added its pools when they loaded on reload. */
    public List<ItemStack> rollLoot(Identifier table) {
        LootTable loot = lootTables.getOrDefault(table, LootTable.lootTable().build());
        LootContext context = new LootContext(random, table);
        return loader.modifyLoot(loot.getRandomItems(context), context);
    }

    /** Right click on a block face: the client runs the block's then the item's use, then the server does the same. */
    public InteractionResult[] use(BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(face, pos);
        return clientThenServer(player -> {
            player.lookAt(hit);
            ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
            // Unlike the game, a sneaking player still reaches the block first, and the block's
            // empty-hand use is never tried. The item's useOn runs only after the block returns
            // PASS.
            InteractionResult result = player.level().getBlockState(pos).useItemOn(stack, player.level(), player, InteractionHand.MAIN_HAND, hit);
            return result == InteractionResult.PASS && !stack.isEmpty() ? stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit)) : result;
        });
    }

    /** Right click in the air with the main hand, client then server. */
    public InteractionResult[] useItem() {
        return clientThenServer(player -> {
            ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
            // No item cooldown is checked here, while the game returns PASS for an item that is on
            // cooldown.
            return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        });
    }

    private InteractionResult[] clientThenServer(Function<Player, InteractionResult> action) {
        // Both sides run at once within this call, client first. In the game the server acts
        // later, when the client's packet arrives.
        return new InteractionResult[] {action.apply(clientPlayers.get(consolePlayer)), action.apply(consolePlayer)};
    }

    public void release() {
        consolePlayer.stopUsingItem();
        clientPlayers.get(consolePlayer).stopUsingItem();
    }

    public void teleport(Vec3 position, float yaw) {
        consolePlayer.moveTo(position, yaw);
        clientPlayers.get(consolePlayer).moveTo(position, yaw);
    }
}
