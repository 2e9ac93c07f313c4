/*
 * Lets a chisel used on a block start tablet editing on the server, falling through with PASS when
 * the edit service refuses.
 */
package dev.alviza.item;

import dev.alviza.edit.TabletEditService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public final class MasonsChiselItem extends Item {
    public MasonsChiselItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Clientside uses, and uses with no server player, report success without trying to open
        // anything.
        if (!(context.getPlayer() instanceof ServerPlayer player))
            return InteractionResult.SUCCESS;
        return TabletEditService.open(player, context.getClickedPos(), context.getHand()) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
