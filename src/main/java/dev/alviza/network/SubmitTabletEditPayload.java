/*
 * Carries an edited tablet back as a custom payload: block position, session id, hand, the
 * inscription lines and an ornament choice. Unlike the open-editor payload it has no material id.
 * The compact constructor enforces the line count, and write and read must stay mirror images,
 * because the stream codec relies on that symmetry.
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

public record SubmitTabletEditPayload(
		BlockPos pos,
		UUID sessionId,
		InteractionHand hand,
		List<String> lines,
		OrnamentSelection ornament
) implements CustomPacketPayload {
	public static final Type<SubmitTabletEditPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
			"alviza",
			"submit_tablet_edit"
	));

	public static final StreamCodec<RegistryFriendlyByteBuf, SubmitTabletEditPayload> STREAM_CODEC =
			CustomPacketPayload.codec(SubmitTabletEditPayload::write, SubmitTabletEditPayload::read);

	/**
	 * The list is copied into an unmodifiable list, and a count other than LINE_COUNT throws, both
	 * when a payload is built locally and when read builds one from the buffer.
	 */
	public SubmitTabletEditPayload {
		lines = List.copyOf(lines);
		if (lines.size() != TabletContent.LINE_COUNT) {
			throw new IllegalArgumentException("Expected four tablet lines");
		}
	}

	/**
	 * The field order is position, UUID, hand, four lines, ornament; read must consume the fields
	 * in exactly this sequence.
	 */
	private void write(RegistryFriendlyByteBuf output) {
		BlockPos.STREAM_CODEC.encode(output, pos);
		output.writeUUID(sessionId);
		output.writeEnum(hand);
		for (var line : lines) {
			output.writeUtf(line, 64);
		}
		output.writeEnum(ornament);
	}

	private static SubmitTabletEditPayload read(RegistryFriendlyByteBuf input) {
		var pos = BlockPos.STREAM_CODEC.decode(input);
		var session = input.readUUID();
		var hand = input.readEnum(InteractionHand.class);
		// Four readUtf calls with the 64 bound match the four writeUtf calls in write; the
		// ornament is read last, after the lines.
		var lines = List.of(
				input.readUtf(64),
				input.readUtf(64),
				input.readUtf(64),
				input.readUtf(64)
		);
		return new SubmitTabletEditPayload(pos, session, hand, lines, input.readEnum(OrnamentSelection.class));
	}

	@Override
	public Type<SubmitTabletEditPayload> type() {
		return TYPE;
	}
}
