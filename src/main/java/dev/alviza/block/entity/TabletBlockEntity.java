/*
 * Keeps a tablet's content in the block and decides who may act on it. One editing session and one
 * restoration are tracked, each with its player, hand, timing and a snapshot of the content at
 * start, so a later content change voids the claim. A live claim of either kind blocks the other
 * from starting. Content moves to and from items through the content component and reaches clients
 * through an update tag that may hold a reduced form.
 */
package dev.alviza.block.entity;

import dev.alviza.TabletData;
import dev.alviza.data.TabletContent;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class TabletBlockEntity extends BlockEntity {
	private static final String CONTENT_KEY = "tablet_content";
	private TabletContent content = TabletContent.BLANK;
	/**
	 * editingExpiresAt is inclusive: with now 100 and duration 200 the session is live through
	 * tick 300 and lapses at 301.
	 */
	private UUID editingPlayer, editingSession; private InteractionHand editingHand; private long editingExpiresAt; private TabletContent editingBase;
	private UUID restoringPlayer; private InteractionHand restoringHand; private long restoringStartedAt, restoringLastSeenAt; private TabletContent restoringBase;
	public enum RestorationLock { ACQUIRED, BUSY, EDITING }

	public TabletBlockEntity(BlockPos pos, BlockState state) { super(TabletData.blockEntityType(), pos, state); }
	public TabletContent content() { return content; }
	/**
	 * Refused while a restoration is live or another player's session is unexpired. Otherwise a
	 * new random id replaces any old session, so a client still holding the old id fails
	 * hasEditingSession.
	 */
	public Optional<UUID> beginEditing(UUID playerId, InteractionHand hand, long now, long duration) {
		if (this.hasActiveRestoration(now)) return Optional.empty(); if (this.editingSession != null && now <= this.editingExpiresAt && !playerId.equals(this.editingPlayer)) return Optional.empty();
		this.editingPlayer = playerId; this.editingSession = UUID.randomUUID(); this.editingHand = hand; this.editingExpiresAt = now + duration; this.editingBase = this.content; return Optional.of(this.editingSession);
	}
	/**
	 * Clears an expired session as a side effect. The base check catches content set by
	 * loadAdditional or applyImplicitComponents, which bypass setContent and so leave the session
	 * in place.
	 */
	public boolean hasEditingSession(UUID playerId, UUID sessionId, InteractionHand hand, long now) { if (this.editingSession == null || now > this.editingExpiresAt) { this.clearEditingSession(); return false; } return this.editingPlayer.equals(playerId) && this.editingSession.equals(sessionId) && this.editingHand == hand && this.content.equals(this.editingBase); }
	public boolean clearEditingSession(UUID playerId, UUID sessionId) { if (this.editingSession == null || !this.editingPlayer.equals(playerId) || !this.editingSession.equals(sessionId)) return false; this.clearEditingSession(); return true; }
	public void clearEditingSession() { this.editingPlayer = null; this.editingSession = null; this.editingHand = null; this.editingExpiresAt = 0L; this.editingBase = null; }
	/**
	 * A live editing session blocks restoration even for its own player. A repeat call by the
	 * current restorer restarts the timer from now.
	 */
	public RestorationLock beginRestoration(UUID playerId, InteractionHand hand, long now) { if (this.editingSession != null && now <= this.editingExpiresAt) return RestorationLock.EDITING; if (this.hasActiveRestoration(now) && !playerId.equals(this.restoringPlayer)) return RestorationLock.BUSY; this.restoringPlayer = playerId; this.restoringHand = hand; this.restoringStartedAt = now; this.restoringLastSeenAt = now; this.restoringBase = this.content; return RestorationLock.ACQUIRED; }
	/**
	 * With the last call at tick 100, a call at 102 keeps the restoration alive, while one at 103
	 * finds it already dropped. A changed hand or changed content also fails.
	 */
	public boolean continueRestoration(UUID playerId, InteractionHand hand, long now) { if (!this.hasActiveRestoration(now) || !playerId.equals(this.restoringPlayer) || hand != this.restoringHand || !this.content.equals(this.restoringBase)) return false; this.restoringLastSeenAt = now; return true; }
	/**
	 * Skips the staleness check. The clamp gives 0 rather than a negative count if the start lies
	 * after now.
	 */
	public long restorationTicks(long now) { return this.restoringPlayer == null ? 0L : Math.max(0L, now - this.restoringStartedAt); }
	public void clearRestoration(UUID playerId) { if (playerId.equals(this.restoringPlayer)) this.clearRestoration(); }
	public void clearRestoration() { this.restoringPlayer = null; this.restoringHand = null; this.restoringStartedAt = 0L; this.restoringLastSeenAt = 0L; this.restoringBase = null; }
	// a restoration that was not continued within the last 2 ticks is dropped
	private boolean hasActiveRestoration(long now) { if (this.restoringPlayer != null && now - this.restoringLastSeenAt > 2L) this.clearRestoration(); return this.restoringPlayer != null; }
	public void setContent(TabletContent content) {
		// Null becomes BLANK; equal content is a no-op that leaves live claims untouched.
		TabletContent next = content == null ? TabletContent.BLANK : content; if (this.content.equals(next)) return;
		// A real change ends both claims and marks the entity dirty. On the server only, it also
		// sends a block update so clients fetch the new update tag.
		this.content = next; this.clearEditingSession(); this.clearRestoration(); setChanged(); if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
	}

	@Override protected void loadAdditional(ValueInput input) { super.loadAdditional(input); this.content = input.read(CONTENT_KEY, TabletContent.CODEC).orElse(TabletContent.BLANK); }
	@Override protected void saveAdditional(ValueOutput output) { super.saveAdditional(output); output.store(CONTENT_KEY, TabletContent.CODEC, this.content); }
	@Override protected void applyImplicitComponents(DataComponentGetter components) { super.applyImplicitComponents(components); this.content = components.getOrDefault(TabletData.contentComponent(), TabletContent.BLANK); }
	/**
	 * Blank content is written as no component, and a missing component reads back as BLANK, so
	 * blank tablets round-trip through items.
	 */
	@Override protected void collectImplicitComponents(DataComponentMap.Builder components) { super.collectImplicitComponents(components); if (!this.content.equals(TabletContent.BLANK)) components.set(TabletData.contentComponent(), this.content); }
	@Override public void removeComponentsFromTag(ValueOutput output) { super.removeComponentsFromTag(output); output.discard(CONTENT_KEY); }
	@Override public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
	/**
	 * Overwrites the full content written by saveCustomOnly with its forClientVisibility form
	 * whenever the two differ.
	 */
	@Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { CompoundTag tag = this.saveCustomOnly(registries); TabletContent visible = this.content.forClientVisibility(); if (!visible.equals(this.content)) tag.put(CONTENT_KEY, TabletContent.CODEC.encodeStart(NbtOps.INSTANCE, visible).getOrThrow()); return tag; }
}
