/*
 * Forwards named gameplay events from a player to the installed advancement trigger, with an
 * optional identifier as context. Unlike the other holders, firing before install is silently
 * skipped rather than throwing.
 */
package dev.alviza.advancement;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ChronicleAdvancements {
    private static Supplier<ChronicleEventTrigger> trigger;

    private ChronicleAdvancements() {
    }

    public static void install(Supplier<ChronicleEventTrigger> trigger) {
        if (ChronicleAdvancements.trigger != null) {
            throw new IllegalStateException("Chronicle event trigger installed twice");
        }
        ChronicleAdvancements.trigger = trigger;
    }

    public static void fire(ServerPlayer player, String event) {
        fire(player, event, Optional.empty());
    }

    public static void fire(ServerPlayer player, String event, Identifier context) {
        // Optional.of throws on a null context, so use the two-argument overload when there is no
        // context.
        fire(player, event, Optional.of(context));
    }

    private static void fire(ServerPlayer player, String event, Optional<Identifier> context) {
        // Without a trigger the event is dropped, so callers need no install check of their own.
        if (trigger != null) {
            trigger.get().trigger(player, event, context);
        }
    }
}
