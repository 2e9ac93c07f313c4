package dev.alviza;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import dev.alviza.block.entity.TabletBlockEntity;

import standin.Game;

/** Test helper: boots the stand-in game with the mod once per JVM and acts as the console player does. */
public final class Play {
    private Play() {
    }

    /** Surefire gives each test class a JVM of its own, so each class picks its loader. */
    public static Game game(String loader) {
        if (Game.get() == null) {
            Game.start(loader);
            Game.get().teleport(new Vec3(0.5, 64, 0.5), 180.0F);
        }
        return Game.get();
    }

    /** As game, returning what booting printed, log lines ("[log] LEVEL: message") included. */
    public static List<String> boot(String loader) {
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[log] " + record.getLevel() + ": " + new SimpleFormatter().formatMessage(record));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return output(() -> game(loader));
    }

    public static ServerPlayer player() {
        return Game.get().consolePlayer();
    }

    public static ItemStack give(String item, int count) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(item)).orElseThrow(), count);
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public static void use(BlockPos pos, Direction face) {
        Game.get().use(pos, face);
    }

    public static TabletBlockEntity tablet(BlockPos pos) {
        return (TabletBlockEntity) Game.get().level.getBlockEntity(pos);
    }

    public static TabletBlockEntity clientTablet(BlockPos pos) {
        return (TabletBlockEntity) Game.get().clientLevel.getBlockEntity(pos);
    }

    /** Places a tablet item on top of the block below pos. */
    public static TabletBlockEntity place(String tablet, BlockPos pos) {
        give(tablet, 1);
        use(pos.relative(Direction.DOWN), Direction.UP);
        return tablet(pos);
    }

    /** What the action runs prints: action-bar messages, sounds, particles, payloads, advancements. */
    public static List<String> output(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        String text = captured.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text.lines().toList();
    }
}
