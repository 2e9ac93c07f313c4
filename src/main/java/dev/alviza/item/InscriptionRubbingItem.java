/*
 * Handles a carried rubbing item: using it opens a read view on the client, and its tooltip lists
 * details of the stored rubbing. Both paths start from TabletRubbings.content, and when that is
 * empty the item fails to open and shows a red "unreadable" tooltip line instead.
 */
package dev.alviza.item;

import dev.alviza.TabletRubbings;
import dev.alviza.rubbing.RubbingClientBridge;
import dev.alviza.rubbing.RubbingReadView;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public final class InscriptionRubbingItem extends Item {
    public InscriptionRubbingItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        var content = TabletRubbings.content(stack);
        // With no readable content, use fails on both sides, so no screen opens.
        if (content.isEmpty()) return InteractionResult.FAIL;
        // Only the client opens the screen; the server just reports success.
        if (level.isClientSide()) RubbingClientBridge.open(RubbingReadView.from(content.orElseThrow()));
        // Each side returns its own success result: SUCCESS on the client and SUCCESS_SERVER on
        // the server.
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> addition, TooltipFlag flag) {
        TabletRubbings.content(stack).ifPresentOrElse(
                content -> RubbingTooltip.lines(content).forEach(addition),
                () -> addition.accept(Component.translatable("tooltip.alviza.rubbing.unreadable").withStyle(ChatFormatting.DARK_RED)));
    }
}
