/*
 * Carries a tablet block position and an edit session id as a custom payload registered as
 * alviza:cancel_tablet_edit. The stream codec hands encoding to write and decoding to read, so
 * those two must keep the same field order.
 */
package dev.alviza.network;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CancelTabletEditPayload(
		BlockPos pos,
		UUID sessionId
) implements CustomPacketPayload {
	public static final Type<CancelTabletEditPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
			"alviza",
			"cancel_tablet_edit"
	));

	public static final StreamCodec<RegistryFriendlyByteBuf, CancelTabletEditPayload> STREAM_CODEC =
			CustomPacketPayload.codec(CancelTabletEditPayload::write, CancelTabletEditPayload::read);

	/**
	 * Position is written before the UUID, and read decodes them in that order; reordering only
	 * one side would make the two disagree about where each field starts.
	 */
	private void write(RegistryFriendlyByteBuf output) {
		BlockPos.STREAM_CODEC.encode(output, pos);
		output.writeUUID(sessionId);
	}

	private static CancelTabletEditPayload read(RegistryFriendlyByteBuf input) {
		return new CancelTabletEditPayload(BlockPos.STREAM_CODEC.decode(input), input.readUUID());
	}

	@Override
	public Type<CancelTabletEditPayload> type() {
		return TYPE;
	}
}
