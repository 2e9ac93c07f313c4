// Stand-in for Minecraft's PlayerAdvancements: a player's done criteria; an advancement is done when each requirement group has one.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Identifier, Set<String>> done = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public boolean isDone(ServerAdvancementManager.Advancement advancement, String criterion) {
        return done.getOrDefault(advancement.id(), Set.of()).contains(criterion);
    }

    /**
     * Stores any name, even one the advancement lacks; Minecraft's award skips unknown criteria
     * and returns whether anything was granted.
     */
    public void award(ServerAdvancementManager.Advancement advancement, String criterion) {
        boolean wasComplete = isComplete(advancement);
        done.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
        if (!wasComplete && isComplete(advancement)) {
            // Only printed; Minecraft announces completion in chat.
            System.out.println("[advancement] " + player.getPlainTextName() + " has made the advancement ["
                + Component.translatable(advancement.titleKey()).getString() + "] (" + advancement.id() + ")");
        }
    }

    public boolean isComplete(ServerAdvancementManager.Advancement advancement) {
        Set<String> criteria = done.getOrDefault(advancement.id(), Set.of());
        return advancement.requirements().stream().allMatch(group -> group.stream().anyMatch(criteria::contains));
    }

    public List<Identifier> completed() {
        return ServerAdvancementManager.all().stream().filter(this::isComplete).map(ServerAdvancementManager.Advancement::id).sorted().toList();
    }
}
