// Stand-in for Minecraft's ServerPlayer: the server's copy of a player, with action-bar messages, text filter and advancements.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.FilteredText;
import net.minecraft.server.network.TextFilter;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final ServerLevel level;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(ServerLevel level, UUID uuid, String name, Inventory inventory, Abilities abilities) {
        super(level, uuid, name, inventory, abilities);
        this.level = level;
    }

    @Override
    public ServerLevel level() {
        return level;
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[actionbar] " + getPlainTextName() + ": " + message.getString());
    }

    /** Passes text through unfiltered, completing on the server's next run of its tasks. */
    public TextFilter getTextFilter() {
        return messages -> {
            CompletableFuture<List<FilteredText>> result = new CompletableFuture<>();
            level.getServer().execute(() -> result.complete(messages.stream().map(FilteredText::passThrough).toList()));
            return result;
        };
    }

    /** This stand-in has no spawn protection or world border to refuse a block. */
    public boolean mayInteract(ServerLevel level, net.minecraft.core.BlockPos pos) {
        return true;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }
}
