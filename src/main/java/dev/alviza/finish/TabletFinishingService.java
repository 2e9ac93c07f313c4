/*
 * The server path runs in a fixed order: classify the item, check player, block and reach, compute
 * the new content with TabletFinishing, then apply it. After the content is written, a seal fires
 * an advancement. The item is then paid for, by shrinking a consumable or damaging the axe, and a
 * sound and particles mark the change. The client always reports success and leaves the outcome to
 * the server.
 */
package dev.alviza.finish;

import dev.alviza.TabletFamilies;
import dev.alviza.advancement.ChronicleAdvancements;
import dev.alviza.block.AbstractTabletBlock;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.data.TabletContent;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Applies the {@link TabletFinishing} transitions when a finishing item is used on a tablet; items that
 * are no finishing tool yield {@code PASS}.
 */
public final class TabletFinishingService {
    private TabletFinishingService() {}

    public static InteractionResult use(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // Items that are no finishing tool fall through as PASS so other interactions can handle
        // them.
        Action action = action(stack);
        if (action == null) {
            return InteractionResult.PASS;
        }
        // The client reports success without checks; only the server decides whether anything
        // changes.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Any failed check returns CONSUME, using up the interaction with no change. The last
        // check makes sure the passed stack is the one actually held in that hand.
        if (!(player instanceof ServerPlayer serverPlayer)
                || !(level instanceof ServerLevel serverLevel)
                || !(state.getBlock() instanceof AbstractTabletBlock)
                || !TabletFamilies.isRegisteredTablet(state)
                || !serverLevel.hasChunkAt(pos)
                || !(serverLevel.getBlockEntity(pos) instanceof TabletBlockEntity tablet)
                || serverPlayer.isSpectator()
                || !serverPlayer.isWithinBlockInteractionRange(pos, 1.0)
                || !serverPlayer.mayInteract(serverLevel, pos)
                || !serverPlayer.mayUseItemAt(pos, hit.getDirection(), stack)
                || serverPlayer.getItemInHand(hand) != stack) {
            return InteractionResult.CONSUME;
        }

        TabletContent before = tablet.content();
        Optional<TabletContent> changed = switch (action) {
            // The DYE component is present here, because action() picks DYE only when it is
            // non-null.
            case DYE -> TabletFinishing.dye(before, stack.get(DataComponents.DYE));
            case GLOW -> TabletFinishing.addGlow(before);
            case REMOVE_GLOW -> TabletFinishing.removeGlow(before);
            case SEAL -> TabletFinishing.seal(before);
            case UNSEAL -> TabletFinishing.unseal(before);
        };
        if (changed.isEmpty()) {
            // A rejected or no-op transition still returns success but consumes and damages
            // nothing.
            return InteractionResult.SUCCESS_SERVER;
        }
        tablet.setContent(changed.orElseThrow());
        if (action == Action.SEAL) {
            ChronicleAdvancements.fire(serverPlayer, "preserved_for_the_ages");
        }

        // Creative mode only affects consumables; the unseal branch always passes 1 damage to
        // hurtAndBreak.
        boolean creative = serverPlayer.getAbilities().instabuild;
        // Read before shrinking, an emptied stack no longer carries its dye component.
        DyeColor dye = stack.get(DataComponents.DYE);
        if (action == Action.UNSEAL) {
            stack.hurtAndBreak(TabletFinishing.axeDamage(true), serverPlayer, hand);
        } else {
            stack.shrink(TabletFinishing.consumableCost(true, creative));
        }
        feedback(serverLevel, pos, action, dye);
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Tests run in order and the first match wins, so an item matching an earlier test is never
     * treated as a dye or an axe.
     */
    private static Action action(ItemStack stack) {
        if (stack.is(Items.GLOW_INK_SAC)) {
            return Action.GLOW;
        }
        if (stack.is(Items.INK_SAC)) {
            return Action.REMOVE_GLOW;
        }
        if (stack.is(Items.HONEYCOMB)) {
            return Action.SEAL;
        }
        if (stack.get(DataComponents.DYE) != null) {
            return Action.DYE;
        }
        if (stack.getItem() instanceof AxeItem) {
            return Action.UNSEAL;
        }
        return null;
    }

    private static void feedback(ServerLevel level, BlockPos pos, Action action, DyeColor dye) {
        SoundEvent sound = switch (action) {
            case DYE -> SoundEvents.DYE_USE;
            case GLOW -> SoundEvents.GLOW_INK_SAC_USE;
            case REMOVE_GLOW -> SoundEvents.INK_SAC_USE;
            case SEAL -> SoundEvents.HONEYCOMB_WAX_ON;
            case UNSEAL -> SoundEvents.AXE_WAX_OFF;
        };
        ParticleOptions particle = switch (action) {
            // dye is non-null on this branch, because it was read before the stack shrank and DYE
            // is chosen only when the component exists.
            case DYE -> new DustParticleOptions(dye.getTextureDiffuseColor(), 0.55F);
            case GLOW -> ParticleTypes.GLOW_SQUID_INK;
            case REMOVE_GLOW -> ParticleTypes.SQUID_INK;
            case SEAL -> ParticleTypes.WAX_ON;
            case UNSEAL -> ParticleTypes.WAX_OFF;
        };
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 0.65F, 1.0F);
        // Five particles spawn just above the block's center, spread 0.18, 0.22 and 0.18 on the
        // three axes, with speed 0.01.
        level.sendParticles(particle, pos.getX() + 0.5, pos.getY() + 0.65, pos.getZ() + 0.5,
                5, 0.18, 0.22, 0.18, 0.01);
    }

    /**
     * One constant per finishing tool, selected by action() and used to pick the transition, sound
     * and particle.
     */
    private enum Action {
        DYE,
        GLOW,
        REMOVE_GLOW,
        SEAL,
        UNSEAL
    }
}
