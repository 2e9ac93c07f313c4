/*
 * Turns a right-click with rubbing paper on a tablet into a rubbing item. use validates the click
 * on the server and calls derive to build the rubbing content. It then delivers the item, consumes
 * paper, fires advancements and plays effects. The BlockState overload of derive resolves the
 * material and its sigil, then delegates to the Identifier overload, which checks the ornament and
 * sets the provenance.
 */
package dev.alviza.rubbing;

import dev.alviza.TabletFamilies;
import dev.alviza.TabletRubbings;
import dev.alviza.advancement.ChronicleAdvancements;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.chronicle.LostChronicles;
import dev.alviza.data.RubbingContent;
import dev.alviza.data.RubbingProvenance;
import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletOrigin;
import dev.alviza.network.OrnamentSelection;
import dev.alviza.render.TabletVisibilityPolicy;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class TabletRubbingService {
    private TabletRubbingService() {
    }

    public static InteractionResult use(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Other items return PASS so the click can fall through to other handling.
        if (!stack.is(TabletRubbings.rubbingPaper())) {
            return InteractionResult.PASS;
        }
        // The client reports SUCCESS at once; the server makes the real decision.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Any failed check on the server returns CONSUME, ending the interaction without a
        // rubbing.
        if (!(player instanceof ServerPlayer serverPlayer) || !(level instanceof ServerLevel serverLevel)
                || !TabletFamilies.isRegisteredTablet(state) || !serverLevel.hasChunkAt(pos)
                || !(serverLevel.getBlockEntity(pos) instanceof TabletBlockEntity tablet)
                || serverPlayer.isSpectator()
                || !serverPlayer.isWithinBlockInteractionRange(pos, 1.0D)
                || !serverPlayer.mayInteract(serverLevel, pos)
                || !serverPlayer.mayUseItemAt(pos, hit.getDirection(), stack)
                || serverPlayer.getItemInHand(hand) != stack) {
            return InteractionResult.CONSUME;
        }

        Optional<RubbingContent> result = derive(tablet.content(), state);
        if (result.isEmpty()) {
            // Only lost-chronicle tablets that the visibility policy forbids get a "not restored"
            // message; other failures stay silent but still count as handled.
            if (tablet.content().origin() == TabletOrigin.LOST_CHRONICLE
                    && !TabletVisibilityPolicy.canCreateRubbing(tablet.content())) {
                serverPlayer.sendOverlayMessage(Component.translatable(
                        "message.alviza.not_restored"));
            }
            return InteractionResult.SUCCESS_SERVER;
        }

        ItemStack output = TabletRubbings.create(result.get());
        // When the inventory takes only part of the stack, the remainder that is left is dropped
        // at the player.
        if (!serverPlayer.getInventory().add(output) && !output.isEmpty()) {
            serverPlayer.drop(output, false);
        }
        if (!serverPlayer.getAbilities().instabuild) {
            // paperCost(true, false) is 1, so one sheet is used per rubbing outside instant-build
            // mode.
            stack.shrink(TabletRubbingService.paperCost(true, false));
        }
        // Every rubbing fires this advancement; the authentic one fires only when the chronicle is
        // built in.
        ChronicleAdvancements.fire(serverPlayer, "leave_an_impression");
        result.get().lostChronicle().filter(LostChronicles::isBuiltIn)
                .ifPresent(id -> ChronicleAdvancements.fire(serverPlayer, "authentic_rubbing", id));

        serverLevel.playSound(null, pos, SoundEvents.BRUSH_GENERIC, SoundSource.BLOCKS,
                0.65F, 0.85F);
        serverLevel.sendParticles(ParticleTypes.SMOKE,
                pos.getX() + 0.5D, pos.getY() + 0.65D, pos.getZ() + 0.5D,
                5, 0.20D, 0.18D, 0.20D, 0.01D);
        return InteractionResult.SUCCESS_SERVER;
    }

    public static Optional<RubbingContent> derive(TabletContent content, BlockState state) {
        // The same guard appears in both overloads so that the Identifier overload is safe to call
        // directly.
        if (!content.hasFinishableInscription() || !TabletVisibilityPolicy.canCreateRubbing(content)) {
            return Optional.empty();
        }
        Identifier material;
        Identifier sigil;
        try {
            material = TabletFamilies.materialId(state);
            sigil = TabletFamilies.materialSigil(state);
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
        return derive(content, material, sigil);
    }

    public static Optional<RubbingContent> derive(TabletContent content, Identifier material,
            Identifier materialSigil) {
        if (!content.hasFinishableInscription() || !TabletVisibilityPolicy.canCreateRubbing(content)) {
            return Optional.empty();
        }
        OrnamentSelection ornament;
        // No ornament maps to NONE and this material's own sigil maps to MATERIAL_SIGIL; any other
        // ornament, such as a sigil that does not match this material, makes a rubbing impossible.
        if (TabletContent.NO_ORNAMENT.equals(content.ornament())) {
            ornament = OrnamentSelection.NONE;
        } else if (materialSigil.equals(content.ornament())) {
            ornament = OrnamentSelection.MATERIAL_SIGIL;
        } else {
            return Optional.empty();
        }

        // Only PLAYER_CREATED tablets give PLAYER_INSCRIPTION; every other origin is marked
        // AUTHENTIC_CHRONICLE.
        RubbingProvenance provenance = content.origin() == TabletOrigin.PLAYER_CREATED
                ? RubbingProvenance.PLAYER_INSCRIPTION
                : RubbingProvenance.AUTHENTIC_CHRONICLE;
        try {
            // The title is empty when the tablet has no chronicle or when LostChronicles cannot
            // find it.
            Optional<String> title = content.lostChronicle().flatMap(LostChronicles::find)
                    .map(entry -> entry.title());
            return Optional.of(RubbingContent.create(
                    content.lines(), material, ornament, content.author(), content.authorName(), content.origin(),
                    content.lostChronicle(), title, content.authentic(), provenance));
        } catch (IllegalStateException | IllegalArgumentException exception) {
            return Optional.empty();
        }
    }

    public static int paperCost(boolean created, boolean creativeMode) {
        // For example, a created rubbing outside creative mode costs 1; a failed attempt or
        // creative mode costs 0.
        return created && !creativeMode ? 1 : 0;
    }

    public enum Delivery {
        INVENTORY,
        DROP_REMAINDER
    }

    public static Delivery delivery(boolean insertedAll) {
        // Partial insertion maps to DROP_REMAINDER, matching the drop in use.
        return insertedAll ? Delivery.INVENTORY : Delivery.DROP_REMAINDER;
    }
}
