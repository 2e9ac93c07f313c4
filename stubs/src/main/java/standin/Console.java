// Stand-in host: the console that starts the game with the mod under one loader and reads commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

public final class Console {
    private final Game game;

    private Console(Game game) {
        this.game = game;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Console fabric|neoforge < commands");
            System.exit(2);
        }
        Console console = new Console(Game.start(args[0]));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                console.run(line);
            } catch (RuntimeException exception) {
                System.out.println("error: " + exception);
            }
        }
        System.exit(0);
    }

    /** Runs one command line; see the README for the commands. */
    public void run(String line) {
        String[] words = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        ServerPlayer player = game.consolePlayer();
        switch (words[0]) {
            case "give", "offhand" -> {
                ItemStack stack = new ItemStack(item(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
                player.setItemInHand(words[0].equals("give") ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, stack);
                System.out.println("[hand] " + stack);
            }
            case "swap" -> {
                ItemStack main = player.getItemInHand(InteractionHand.MAIN_HAND);
                player.setItemInHand(InteractionHand.MAIN_HAND, player.getItemInHand(InteractionHand.OFF_HAND));
                player.setItemInHand(InteractionHand.OFF_HAND, main);
            }
            case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(words[1]));
            case "use" -> {
                InteractionResult[] results = game.use(pos(words, 1), Direction.valueOf(words[4].toUpperCase(Locale.ROOT)));
                System.out.println("[use] client " + results[0] + ", server " + results[1]);
            }
            case "useitem" -> {
                InteractionResult[] results = game.useItem();
                System.out.println("[use] client " + results[0] + ", server " + results[1]);
            }
            case "release" -> game.release();
            case "tick" -> game.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "tp" -> game.teleport(new Vec3(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])),
                words.length > 4 ? Float.parseFloat(words[4]) : 0.0F);
            case "gamemode" -> {
                // Only these two abilities change, and only spectator stops building. The game's
                // /gamemode also sets flying and invulnerability, and it bars building in
                // adventure mode as well.
                player.getAbilities().instabuild = words[1].equals("creative");
                player.getAbilities().mayBuild = !words[1].equals("spectator");
            }
            case "player" -> game.join(words[1]);
            case "leave" -> game.leave();
            case "setblock" -> game.level.setBlock(pos(words, 1), state(words[4]), 3);
            case "block" -> {
                BlockPos pos = pos(words, 1);
                BlockState state = game.level.getBlockState(pos);
                System.out.println("[block] " + state + " shape " + state.getShape(game.level, pos) + " fluid " + state.getFluidState().getType());
                System.out.println("[block] client sees " + game.clientLevel.getBlockState(pos));
            }
            case "data" -> {
                BlockPos pos = pos(words, 1);
                System.out.println("[data] " + saved(game.level.getBlockEntity(pos)));
                System.out.println("[data] client copy " + saved(game.clientLevel.getBlockEntity(pos)));
            }
            case "pick" -> pick(player, pos(words, 1), words.length > 4 && words[4].equals("data"));
            case "tooltip" -> {
                ItemStack stack = player.getItemInHand(words.length > 1 && words[1].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
                for (Component text : stack.getTooltipLines(player)) {
                    System.out.println("[tooltip] " + text.getString() + (text.style() == null ? "" : " (" + text.style().name().toLowerCase(Locale.ROOT) + ")"));
                }
            }
            case "inventory" -> {
                Inventory inventory = player.getInventory();
                for (int slot = 0; slot < Inventory.SIZE; slot++) {
                    if (!inventory.getItem(slot).isEmpty()) {
                        System.out.println("[inventory] " + slot + (slot == inventory.getSelectedSlot() ? " (main hand)" : "") + ": " + inventory.getItem(slot));
                    }
                }
                System.out.println("[inventory] off hand: " + inventory.getOffhand());
            }
            case "render" -> {
                BlockEntity blockEntity = game.clientLevel.getBlockEntity(pos(words, 1));
                (blockEntity == null ? List.of("no block entity there") : ClientRender.render(blockEntity)).forEach(text -> System.out.println("[render] " + text));
            }
            case "screen" -> ClientScreens.describe().forEach(text -> System.out.println("[screen] " + text));
            case "key" -> ClientScreens.key(words[1]);
            case "type" -> ClientScreens.type(rest);
            case "click" -> System.out.println("[click] " + (ClientScreens.click(rest) ? "handled" : "nothing there"));
            case "screenshot" -> ClientScreens.screenshot(Path.of(rest));
            case "datapack" -> game.addDataPack(Path.of(rest));
            case "reload" -> game.reload();
            case "loot" -> loot(player, Identifier.parse(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "seed" -> game.seed(Long.parseLong(words[1]));
            case "advancements" -> player.getAdvancements().completed().forEach(id -> System.out.println("[advancements] " + id));
            case "creative" -> game.buildingBlocks().forEach(item -> System.out.println("[creative] " + item));
            default -> throw new IllegalArgumentException("Unknown command " + words[0]);
        }
    }

    private void pick(ServerPlayer player, BlockPos pos, boolean includeData) {
        BlockState state = game.level.getBlockState(pos);
        ItemStack stack = state.getCloneItemStack(game.level, pos, includeData);
        BlockEntity blockEntity = game.level.getBlockEntity(pos);
        if (includeData && blockEntity != null) {
            TagValueOutput output = new TagValueOutput(blockEntity.saveCustomOnly(HolderLookup.Provider.BUILT_IN));
            blockEntity.removeComponentsFromTag(output);
            stack.components().putAll(blockEntity.collectComponents().asMap());
            // The data is only printed here, while the game's pick-block with data also writes it
            // onto the stack as block entity data.
            System.out.println("[pick] block entity data " + output.buildResult());
        }
        // The main hand is overwritten outright, whereas the game's pick-block first reuses a
        // matching stack from the hotbar.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        System.out.println("[pick] " + stack);
    }

    /** Rolls the table, as /loot give does: what it yields goes into the player's inventory. */
    private void loot(ServerPlayer player, Identifier table, int times) {
        Map<String, Integer> tally = new TreeMap<>();
        int empty = 0;
        for (int roll = 0; roll < times; roll++) {
            List<ItemStack> items = game.rollLoot(table);
            empty += items.isEmpty() ? 1 : 0;
            items.forEach(stack -> tally.merge(stack.toString(), 1, Integer::sum));
            items.forEach(stack -> {
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            });
        }
        System.out.println("[loot] " + table + ": " + times + " rolls, " + empty + " empty");
        tally.forEach((stack, count) -> System.out.println("[loot] " + count + " x " + stack));
    }

    private static String saved(BlockEntity blockEntity) {
        return blockEntity == null ? "no block entity" : BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()) + " "
            + blockEntity.saveCustomOnly(HolderLookup.Provider.BUILT_IN);
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** id[property=value,...] */
    private static BlockState state(String text) {
        String id = text.contains("[") ? text.substring(0, text.indexOf('[')) : text;
        Block block = BuiltInRegistries.BLOCK.getOptional(Identifier.parse(id)).orElseThrow(() -> new IllegalArgumentException("Unknown block " + id));
        BlockState state = block.defaultBlockState();
        if (text.contains("[")) {
            for (String pair : text.substring(text.indexOf('[') + 1, text.length() - 1).split(",")) {
                String[] parts = pair.split("=");
                state = with(state, block.getStateDefinition().getProperties().stream().filter(p -> p.getName().equals(parts[0])).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No property " + parts[0])), parts[1]);
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value).orElseThrow(() -> new IllegalArgumentException("Bad value " + value)));
    }
}
