/*
 * Mirrors the chronicle title table. current builds one entry per chronicle from
 * LostChronicles.all(), and the payload is encoded through a Codec that ByteBufCodecs.fromCodec
 * adapts to a stream codec. applyClient turns the entries back into an id-to-title map and hands
 * that map to LostChronicles.replaceClientTitles.
 */
package dev.alviza.network;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.alviza.chronicle.LostChronicles;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncChronicleTitlesPayload(
		List<Entry> entries
) implements CustomPacketPayload {
	public static final Type<SyncChronicleTitlesPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
			"alviza",
			"sync_chronicle_titles"
	));

	/**
	 * Each entry serializes as an object with an id field and a title field; CODEC below maps the
	 * payload to and from a plain list of these objects.
	 */
	private static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Identifier.CODEC.fieldOf("id").forGetter(Entry::id),
			Codec.STRING.fieldOf("title").forGetter(Entry::title)
	).apply(instance, Entry::new));

	private static final Codec<SyncChronicleTitlesPayload> CODEC =
			ENTRY_CODEC.listOf().xmap(SyncChronicleTitlesPayload::new, SyncChronicleTitlesPayload::entries);

	/**
	 * Encoding goes through the codec's serialized form instead of hand-written buffer calls, so
	 * the field names id and title are part of the network format.
	 */
	public static final StreamCodec<ByteBuf, SyncChronicleTitlesPayload> STREAM_CODEC =
			ByteBufCodecs.fromCodec(CODEC);

	/**
	 * The copy makes entries an unmodifiable snapshot that does not follow later changes to the
	 * source list.
	 */
	public SyncChronicleTitlesPayload {
		entries = List.copyOf(entries);
	}

	/**
	 * Entries come out in the iteration order of the entry set of LostChronicles.all(), taking
	 * each chronicle's title.
	 */
	public static SyncChronicleTitlesPayload current() {
		return new SyncChronicleTitlesPayload(LostChronicles.all().entrySet().stream()
				.map(entry -> new Entry(entry.getKey(), entry.getValue().title()))
				.toList());
	}

	/**
	 * toUnmodifiableMap throws when two entries share an id, so a payload with duplicate ids fails
	 * here instead of keeping one of the titles.
	 */
	public void applyClient() {
		LostChronicles.replaceClientTitles(entries.stream()
				.collect(Collectors.toUnmodifiableMap(Entry::id, Entry::title)));
	}

	@Override
	public Type<SyncChronicleTitlesPayload> type() {
		return TYPE;
	}

	public record Entry(Identifier id, String title) {
	}
}
