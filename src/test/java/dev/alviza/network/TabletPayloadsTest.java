/*
 * Checks the tablet network payloads. Each stream codec must decode exactly what it encoded. A
 * line over 64 chars must make encoding fail, edit payloads must be built with exactly four lines,
 * and a title sync with a repeated id must fail. Shared constants give every payload the same
 * position, id, hand, block id and ornament.
 */
package dev.alviza.network;

import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class TabletPayloadsTest {
    static final BlockPos POS = new BlockPos(1, -2, 3);
    /**
     * Random per run; the round trips only compare payloads for equality, so its value does not
     * matter.
     */
    static final UUID ID = UUID.randomUUID();
    static final Identifier TUFF = Identifier.parse("alviza:tuff_tablet");
    static final OrnamentSelection SIGIL = OrnamentSelection.MATERIAL_SIGIL;

    /**
     * Encodes into a fresh buffer and decodes back; equality proves every field survived, and zero
     * readable bytes left proves the decoder read exactly what the encoder wrote, no more and no
     * less.
     */
    static <T> void roundTrips(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        assertEquals(payload, codec.decode(buf));
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void payloadsRoundTripWithLinesOfAtMost64Chars() {
        // 32 supplementary characters are 64 chars, the longest line a tablet allows.
        List<String> lines = List.of("\uD83D\uDE00".repeat(32), "b", "", "d"), tooLong = List.of("a".repeat(65), "", "", "");
        roundTrips(OpenTabletEditorPayload.STREAM_CODEC, new OpenTabletEditorPayload(POS, ID, OFF_HAND, TUFF, lines, SIGIL));
        roundTrips(SubmitTabletEditPayload.STREAM_CODEC, new SubmitTabletEditPayload(POS, ID, OFF_HAND, lines, SIGIL));
        roundTrips(CancelTabletEditPayload.STREAM_CODEC, new CancelTabletEditPayload(POS, ID));
        roundTrips(SyncChronicleTitlesPayload.STREAM_CODEC,
            new SyncChronicleTitlesPayload(List.of(new SyncChronicleTitlesPayload.Entry(TUFF, "T"))));
        // A 65-char line is one over the limit, so building and encoding either payload with it
        // must throw.
        assertThrows(RuntimeException.class, () -> OpenTabletEditorPayload.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(),
            new OpenTabletEditorPayload(POS, ID, OFF_HAND, TUFF, tooLong, SIGIL)));
        assertThrows(RuntimeException.class, () -> SubmitTabletEditPayload.STREAM_CODEC.encode(new RegistryFriendlyByteBuf(),
            new SubmitTabletEditPayload(POS, ID, OFF_HAND, tooLong, SIGIL)));
    }

    @Test
    void editPayloadsNeedExactlyFourLines() {
        // Three and five lines bracket the required four, and both constructors must reject each
        // list with IllegalArgumentException.
        for (List<String> lines : List.of(List.of("a", "b", "c"), List.of("a", "b", "c", "d", "e"))) {
            assertThrows(IllegalArgumentException.class, () -> new OpenTabletEditorPayload(POS, ID, OFF_HAND, TUFF, lines, SIGIL));
            assertThrows(IllegalArgumentException.class, () -> new SubmitTabletEditPayload(POS, ID, OFF_HAND, lines, SIGIL));
        }
    }

    @Test
    void duplicateChronicleTitleIdsAreRejected() {
        var entry = new SyncChronicleTitlesPayload.Entry(TUFF, "T");
        // The same Entry twice must end in IllegalStateException once the payload is built and
        // applied on the client.
        assertThrows(IllegalStateException.class, () -> new SyncChronicleTitlesPayload(List.of(entry, entry)).applyClient());
    }
}
