/*
 * Runs the server side of chisel editing for tablet inscriptions, in three steps: open, submit and
 * cancel. open checks the target and may take a rubbing template from the off-hand item. It then
 * asks the tablet block entity for a timed editing session and sends the editor payload to the
 * client. submit normalizes the client's lines, checks the target and session, and passes the
 * lines to the player's text filter. The filter result comes back on the server thread in
 * applyFiltered, which checks everything again before writing content, wearing the chisel and
 * playing a sound. A session is matched on player UUID, session id, hand and game time, and cancel
 * only clears it.
 */
package dev.alviza.edit;

import dev.alviza.TabletFamilies;
import dev.alviza.TabletRubbings;
import dev.alviza.TabletTools;
import dev.alviza.advancement.ChronicleAdvancements;
import dev.alviza.block.AbstractTabletBlock;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletOrigin;
import dev.alviza.network.CancelTabletEditPayload;
import dev.alviza.network.OpenTabletEditorPayload;
import dev.alviza.network.OrnamentSelection;
import dev.alviza.network.SubmitTabletEditPayload;
import dev.alviza.network.TabletEditNetwork;
import dev.alviza.rubbing.RubbingTemplate;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.FilteredText;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class TabletEditService {
    /**
     * Session length in game ticks, passed to beginEditing with the current game time; at the
     * standard 20 ticks per second this is five minutes.
     */
    public static final long SESSION_DURATION_TICKS = 6_000L;

    private TabletEditService() {}

    /**
     * Returns false only when the chunk is not loaded or the block is not a tablet, so the caller
     * can treat the use as unhandled. Once a tablet is found it returns true even when validation
     * fails or no session is granted, and the interaction is used up.
     */
    public static boolean open(ServerPlayer player, BlockPos pos, InteractionHand hand) {
        ServerLevel level = player.level();
        if (!level.hasChunkAt(pos)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof AbstractTabletBlock)) {
            return false;
        }
        // No session exists yet, so none is required; a not-editable tablet already gets its
        // overlay message inside validateTarget.
        Optional<ValidatedTarget> target = validateTarget(player, pos, hand, false, null);
        if (target.isEmpty()) {
            return true;
        }
        TabletBlockEntity tablet = target.orElseThrow().tablet();
        // A template is looked up only when the chisel is in the main hand, reading the off-hand
        // item as a rubbing and fitting it to the tablet's current content. If either step is
        // empty, the editor opens with the tablet's own lines and ornament.
        Optional<RubbingTemplate> template = hand == InteractionHand.MAIN_HAND
                ? TabletRubbings.content(player.getItemInHand(InteractionHand.OFF_HAND))
                .flatMap(rubbing -> RubbingTemplate.forBlankTarget(tablet.content(), rubbing))
                : Optional.empty();
        // An empty result means no session was granted, and the player sees the editing overlay
        // message instead of the editor.
        Optional<UUID> session = tablet.beginEditing(
                player.getUUID(), hand, level.getGameTime(), SESSION_DURATION_TICKS);
        if (session.isEmpty()) {
            feedback(player, "message.alviza.editing");
            return true;
        }
        Identifier sigil = TabletFamilies.materialSigil(state);
        // Without a template, the selection is MATERIAL_SIGIL only when the stored ornament equals
        // this block's material sigil; any other stored ornament opens as NONE.
        OrnamentSelection selection = template.map(RubbingTemplate::ornament)
                .orElseGet(() -> tablet.content().ornament().equals(sigil)
                        ? OrnamentSelection.MATERIAL_SIGIL
                        : OrnamentSelection.NONE);
        List<String> openingLines = template.map(RubbingTemplate::lines).orElse(tablet.content().lines());
        TabletEditNetwork.open(player, new OpenTabletEditorPayload(
                pos,
                session.orElseThrow(),
                hand,
                TabletFamilies.materialId(state),
                openingLines,
                selection));
        return true;
    }

    public static void submit(ServerPlayer player, SubmitTabletEditPayload payload) {
        // Text is normalized before any world lookup, so a malformed payload is rejected with the
        // invalid_text message and the block is never touched.
        Optional<List<String>> normalized = normalizeLines(payload.lines());
        if (normalized.isEmpty()) {
            feedback(player, "message.alviza.invalid_text");
            return;
        }
        Optional<ValidatedTarget> target = validateTarget(
                player, payload.pos(), payload.hand(), true, payload.sessionId());
        if (target.isEmpty()) {
            return;
        }

        // The filter result may arrive off the server thread, so it is handed back through the
        // server's execute. Because the block, held item or session can change while the filter
        // runs, applyFiltered repeats the validation.
        player.getTextFilter().processMessageBundle(normalized.orElseThrow())
                .thenAccept(filtered -> player.level().getServer().execute(() -> applyFiltered(
                        player,
                        payload,
                        filtered)));
    }

    /**
     * No validation is done here; the tablet only clears a session matching this player's UUID and
     * the given session id, and an unloaded chunk or non-tablet block is ignored.
     */
    public static void cancel(ServerPlayer player, CancelTabletEditPayload payload) {
        ServerLevel level = player.level();
        if (!level.hasChunkAt(payload.pos())) {
            return;
        }
        if (level.getBlockEntity(payload.pos()) instanceof TabletBlockEntity tablet) {
            tablet.clearEditingSession(player.getUUID(), payload.sessionId());
        }
    }

    /**
     * Returns empty on a null list, a wrong line count, any null line, or any line that fails the
     * safety check or exceeds the code point limit. The limit is checked after NFC, so "e" plus a
     * combining acute (2 code points) becomes "é" and counts as 1. The result is an immutable
     * copy.
     */
    public static Optional<List<String>> normalizeLines(List<String> source) {
        if (source == null || source.size() != TabletContent.LINE_COUNT) {
            return Optional.empty();
        }
        ArrayList<String> result = new ArrayList<>(TabletContent.LINE_COUNT);
        for (String line : source) {
            if (line == null) {
                return Optional.empty();
            }
            String normalized = Normalizer.normalize(line, Normalizer.Form.NFC);
            if (!TabletContent.isSafePlainLine(normalized)
                    || normalized.codePointCount(0, normalized.length()) > TabletContent.MAX_LINE_CODE_POINTS) {
                return Optional.empty();
            }
            result.add(normalized);
        }
        return Optional.of(List.copyOf(result));
    }

    /**
     * NONE maps to NO_ORNAMENT and every other non-null selection maps to this block's own
     * material sigil, so a client can only choose between no ornament and the block's sigil.
     */
    public static Optional<Identifier> resolveOrnament(BlockState state, OrnamentSelection selection) {
        if (!(state.getBlock() instanceof AbstractTabletBlock) || selection == null) {
            return Optional.empty();
        }
        return Optional.of(selection == OrnamentSelection.NONE
                ? TabletContent.NO_ORNAMENT
                : TabletFamilies.materialSigil(state));
    }

    /**
     * Editable only when player-created, not authentic, not tied to a lost chronicle and not
     * sealed.
     */
    public static boolean isEditableContent(TabletContent content) {
        return content.origin() == TabletOrigin.PLAYER_CREATED
                && !content.authentic()
                && content.lostChronicle().isEmpty()
                && !content.sealed();
    }

    /**
     * Wear is charged only when the content differs by equals, so resubmitting identical text and
     * ornament costs nothing.
     */
    public static boolean consumesChiselDurability(TabletContent before, TabletContent after) {
        return !before.equals(after);
    }

    private static void applyFiltered(
            ServerPlayer player,
            SubmitTabletEditPayload payload,
            List<FilteredText> filteredText) {
        Optional<ValidatedTarget> target = validateTarget(
                player, payload.pos(), payload.hand(), true, payload.sessionId());
        // The filter must return exactly one entry per line; any other count drops the edit.
        if (target.isEmpty() || filteredText.size() != TabletContent.LINE_COUNT) {
            return;
        }
        // The filtered form of each line is what gets stored, never the raw text the client sent.
        List<String> filtered = filteredText.stream()
                .map(FilteredText::filteredOrEmpty)
                .toList();
        // The filtered text is normalized again because the filter's output may no longer match
        // the lines checked in submit.
        Optional<List<String>> normalized = normalizeLines(filtered);
        Optional<Identifier> ornament = resolveOrnament(target.orElseThrow().state(), payload.ornament());
        if (normalized.isEmpty() || ornament.isEmpty()) {
            return;
        }

        TabletBlockEntity tablet = target.orElseThrow().tablet();
        TabletContent next = tablet.content().withPlayerEdit(
                normalized.orElseThrow(), ornament.orElseThrow(), player.getUUID(), player.getPlainTextName());
        // An unchanged edit clears the session and skips the advancement, chisel wear and sound.
        if (!consumesChiselDurability(tablet.content(), next)) {
            tablet.clearEditingSession(player.getUUID(), payload.sessionId());
            return;
        }
        tablet.setContent(next);
        // Erasing everything to blank lines still saves and wears the chisel, but fires no
        // advancement.
        if (next.lines().stream().anyMatch(line -> !line.isBlank())) {
            ChronicleAdvancements.fire(player, "written_in_stone");
        }
        ItemStack chisel = player.getItemInHand(payload.hand());
        // validateTarget has just confirmed that this hand holds the mason's chisel, so the damage
        // lands on it.
        chisel.hurtAndBreak(1, player, payload.hand());
        player.level().playSound(null, payload.pos(), SoundEvents.GRINDSTONE_USE,
                SoundSource.BLOCKS, 0.6F, 1.2F);
    }

    /**
     * Checks run in order from cheapest identity and world checks to session; the not-editable
     * case is the only one that tells the player why.
     */
    private static Optional<ValidatedTarget> validateTarget(
            ServerPlayer player, BlockPos pos, InteractionHand hand, boolean requireSession, UUID sessionId) {
        ServerLevel level = player.level();
        // Compares the player object registered under this UUID with the given instance, so a
        // disconnected or replaced player object fails.
        if (level.getServer().getPlayerList().getPlayer(player.getUUID()) != player) {
            return Optional.empty();
        }
        if (!level.hasChunkAt(pos)) {
            return Optional.empty();
        }
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof AbstractTabletBlock) || !(level.getBlockEntity(pos) instanceof TabletBlockEntity tablet)) {
            return Optional.empty();
        }
        if (player.isSpectator()
                || !player.isWithinBlockInteractionRange(pos, 1.0)
                || !player.getItemInHand(hand).is(TabletTools.masonsChisel())) {
            return Optional.empty();
        }
        TabletContent content = tablet.content();
        if (!isEditableContent(content)) {
            // A sealed tablet gets the sealed message; every other non-editable case, such as
            // authentic or lost-chronicle content, gets the authentic message.
            feedback(player, content.sealed() ? "message.alviza.sealed" : "message.alviza.authentic");
            return Optional.empty();
        }
        // A session is required only for submit and apply, and it must still match the hand and
        // current game time.
        if (requireSession && (sessionId == null
                || !tablet.hasEditingSession(player.getUUID(), sessionId, hand, level.getGameTime()))) {
            return Optional.empty();
        }
        return Optional.of(new ValidatedTarget(state, tablet));
    }

    private static void feedback(ServerPlayer player, String key) {
        player.sendOverlayMessage(Component.translatable(key));
    }

    /**
     * Carries the block state and block entity that passed validation, so callers do not look them
     * up again.
     */
    private record ValidatedTarget(BlockState state, TabletBlockEntity tablet) {}
}
