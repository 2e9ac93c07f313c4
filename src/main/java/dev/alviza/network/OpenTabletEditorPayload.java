/*
 * Packs what an editor needs for one tablet: block position, session id, hand, material id, the
 * inscription lines and an ornament choice. The compact constructor copies the lines and rejects
 * any count other than TabletContent.LINE_COUNT. The stream codec pairs write with read, which
 * mirror each other field by field, so a change to one must be made to the other.
 */
package dev.alviza.network;

import dev.alviza.data.TabletContent;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;

public record OpenTabletEditorPayload(
		BlockPos pos,
		UUID sessionId,
		InteractionHand hand,
		Identifier materialId,
		List<String> lines,
		OrnamentSelection ornament
) implements CustomPacketPayload {
	public static final Type<OpenTabletEditorPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
			"alviza",
			"open_tablet_editor"
	));

	public static final StreamCodec<RegistryFriendlyByteBuf, OpenTabletEditorPayload> STREAM_CODEC =
			CustomPacketPayload.codec(OpenTabletEditorPayload::write, OpenTabletEditorPayload::read);

	/**
	 * Decoded payloads pass through here as well, so the list built by read is copied and checked
	 * too; copying means later changes to the caller's list never reach the payload.
	 */
	public OpenTabletEditorPayload {
		lines = List.copyOf(lines);
		if (lines.size() != TabletContent.LINE_COUNT) {
			throw new IllegalArgumentException("Expected four tablet lines");
		}
	}

	private void write(RegistryFriendlyByteBuf output) {
		BlockPos.STREAM_CODEC.encode(output, pos);
		output.writeUUID(sessionId);
		output.writeEnum(hand);
		output.writeIdentifier(materialId);
		for (var line : lines) {
			// The same 64-character bound is passed to readUtf in read, so both sides agree on the
			// limit for every line.
			output.writeUtf(line, 64);
		}
		output.writeEnum(ornament);
	}

	private static OpenTabletEditorPayload read(RegistryFriendlyByteBuf input) {
		var pos = BlockPos.STREAM_CODEC.decode(input);
		var session = input.readUUID();
		var hand = input.readEnum(InteractionHand.class);
		var materialId = input.readIdentifier();
		// Exactly four lines are read, in the order they were written, and the constructor then
		// checks that count against LINE_COUNT.
		var lines = List.of(
				input.readUtf(64),
				input.readUtf(64),
				input.readUtf(64),
				input.readUtf(64)
		);
		return new OpenTabletEditorPayload(pos, session, hand, materialId, lines, input.readEnum(OrnamentSelection.class));
	}

	@Override
	public Type<OpenTabletEditorPayload> type() {
		return TYPE;
	}
}
