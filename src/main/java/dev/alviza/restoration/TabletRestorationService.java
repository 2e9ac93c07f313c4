/*
 * Runs server-side brush restoration of tablets. begin validates a brush click, takes the tablet's
 * restoration lock and records the player's target in a shared map. tick is called with each
 * tracked player; it checks again that they are still brushing the same tablet, and after
 * CYCLE_TICKS advances the tablet one stage. It then ends the session, charges the brush and plays
 * effects. cancel and disconnect drop the map entry and release the tablet's lock.
 */
package dev.alviza.restoration;

import dev.alviza.TabletFamilies;
import dev.alviza.advancement.ChronicleAdvancements;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.chronicle.LostChronicles;
import dev.alviza.data.RestorationStage;
import dev.alviza.data.TabletContent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class TabletRestorationService {
    /**
     * Keyed by player UUID, so each player has at most one active target; a new begin overwrites
     * any earlier entry.
     */
    private static final Map<UUID, ActiveTarget> ACTIVE = new ConcurrentHashMap<>();

    private TabletRestorationService() {
    }

    /**
     * Non-brush items and ineligible blocks return PASS so other handling can run. On the server,
     * any later failure returns CONSUME so the click is swallowed without starting restoration.
     */
    public static InteractionResult begin(ItemStack brush, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (!brush.is(Items.BRUSH)) {
            return InteractionResult.PASS;
        }
        if (!TabletFamilies.isRegisteredTablet(state)
                || !(level.getBlockEntity(pos) instanceof TabletBlockEntity tablet)
                || !TabletRestoration.isEligible(tablet.content())) {
            return InteractionResult.PASS;
        }
        // The client does nothing here; all restoration state lives on the server.
        if (level.isClientSide()) {
            return InteractionResult.PASS;
        }
        if (!(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.CONSUME;
        }
        if (serverPlayer.isSpectator()
                || !serverPlayer.isWithinBlockInteractionRange(pos, 1.0D)
                || !serverPlayer.mayInteract(serverLevel, pos)
                || !serverPlayer.mayUseItemAt(pos, hit.getDirection(), brush)
                || serverPlayer.getItemInHand(hand) != brush) {
            return InteractionResult.CONSUME;
        }
        // The lock is kept on the tablet against the player, hand and start game time. When it is
        // refused, the message says whether the tablet is being edited or is already being
        // restored.
        TabletBlockEntity.RestorationLock lock = tablet.beginRestoration(
                serverPlayer.getUUID(), hand, serverLevel.getGameTime());
        if (lock != TabletBlockEntity.RestorationLock.ACQUIRED) {
            serverPlayer.sendOverlayMessage(Component.translatable(lock
                    == TabletBlockEntity.RestorationLock.EDITING
                    ? "message.alviza.editing"
                    : "message.alviza.restoring"));
            return InteractionResult.CONSUME;
        }
        // The position is made immutable because the stored key must not change if the caller
        // reuses a mutable position.
        ACTIVE.put(serverPlayer.getUUID(),
                new ActiveTarget(serverLevel.dimension(), pos.immutable(), hand));
        // Starting item use matters because tick cancels as soon as the player is no longer using
        // this brush in this hand.
        serverPlayer.startUsingItem(hand);
        return InteractionResult.SUCCESS_SERVER;
    }

    public static void tick(ServerPlayer player) {
        ActiveTarget active = ACTIVE.get(player.getUUID());
        if (active == null) {
            return;
        }
        // A changed dimension, an unloaded chunk or a missing tablet ends the session before any
        // other check.
        ServerLevel level = player.level();
        if (!level.dimension().equals(active.dimension()) || !level.hasChunkAt(active.pos())
                || !(level.getBlockEntity(active.pos()) instanceof TabletBlockEntity tablet)) {
            cancel(player);
            return;
        }

        ItemStack brush = player.getItemInHand(active.hand());
        // The player's line of sight must still land on the target block; a miss or a non-block
        // hit gives null and fails validation.
        BlockHitResult currentHit = player.pick(player.blockInteractionRange(), 0.0F, false)
                instanceof BlockHitResult hit ? hit : null;
        // continueRestoration comes last, so through short-circuit evaluation it is only called
        // once every other condition holds.
        boolean stillValid = player.isUsingItem()
                && player.getUsedItemHand() == active.hand()
                && player.getUseItem() == brush
                && brush.is(Items.BRUSH)
                && !player.isSpectator()
                && player.isWithinBlockInteractionRange(active.pos(), 1.0D)
                && player.mayInteract(level, active.pos())
                && currentHit != null
                && currentHit.getBlockPos().equals(active.pos())
                && TabletFamilies.isRegisteredTablet(level.getBlockState(active.pos()))
                && TabletRestoration.isEligible(tablet.content())
                && tablet.continueRestoration(player.getUUID(), active.hand(), level.getGameTime());
        if (!stillValid) {
            cancel(player);
            return;
        }
        // Fewer than CYCLE_TICKS elapsed ticks means the stage is still in progress, and nothing
        // changes this tick.
        if (tablet.restorationTicks(level.getGameTime()) < TabletRestoration.CYCLE_TICKS) {
            return;
        }

        TabletContent next = TabletRestoration.advance(tablet.content()).orElse(null);
        // Eligibility was just checked, so an empty advance is handled only as a defensive cancel.
        if (next == null) {
            cancel(player);
            return;
        }
        tablet.setContent(next);
        // Advancements fire only on reaching RESTORED, and only for chronicles that LostChronicles
        // marks as built in.
        if (next.restoration() == RestorationStage.RESTORED) {
            next.lostChronicle()
                    .filter(LostChronicles::isBuiltIn)
                    .ifPresent(id -> {
                        ChronicleAdvancements.fire(player, "restored_chronicle", id);
                        ChronicleAdvancements.fire(player, "restored_material",
                                TabletFamilies.materialId(level.getBlockState(active.pos())));
                    });
        }
        // Each completed stage ends the session, so the player must start brushing again for the
        // next stage.
        ACTIVE.remove(player.getUUID());
        player.stopUsingItem();
        // Always charges the one-point cost of a completed stage to the brush in the tracked hand.
        brush.hurtAndBreak(TabletRestoration.durabilityCost(true), player, active.hand());

        // The block state is read again after setContent so the particles match the block as it
        // now stands.
        BlockState sample = level.getBlockState(active.pos());
        level.playSound(null, active.pos(), SoundEvents.BRUSH_GRAVEL_COMPLETED, SoundSource.BLOCKS, 0.8F, 1.0F);
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, sample),
                active.pos().getX() + 0.5D, active.pos().getY() + 0.65D, active.pos().getZ() + 0.5D,
                12, 0.25D, 0.22D, 0.25D, 0.04D);
    }

    /**
     * Disconnecting has the same effect as an interrupted session.
     */
    public static void disconnect(ServerPlayer player) {
        cancel(player);
    }

    private static void cancel(ServerPlayer player) {
        // The entry is removed first, so the map is cleared even when the tablet can no longer be
        // reached to release its lock.
        ActiveTarget active = ACTIVE.remove(player.getUUID());
        if (active == null || !player.level().dimension().equals(active.dimension())
                || !player.level().hasChunkAt(active.pos())) {
            return;
        }
        // The lock is released only for this player's UUID and only when the tablet is loaded in
        // the player's current dimension.
        if (player.level().getBlockEntity(active.pos()) instanceof TabletBlockEntity tablet) {
            tablet.clearRestoration(player.getUUID());
        }
    }

    public static boolean hasActiveTarget(UUID playerId) {
        return ACTIVE.containsKey(playerId);
    }

    private record ActiveTarget(ResourceKey<Level> dimension, BlockPos pos, InteractionHand hand) {
    }
}
