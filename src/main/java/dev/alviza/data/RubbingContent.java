/*
 * Immutable copy of a tablet inscription together with its source metadata. Every instance is
 * built through validate, whether made by create or decoded, so each one has four NFC-normalized,
 * bounded safe lines, a known material, either text or an ornament, and metadata matching one of
 * two provenance shapes. The codec passes through the private Serialized record, which holds the
 * author UUID as a string, and the stream codec is built from that same codec. The create methods
 * throw on invalid input, while decoding returns an error result.
 */
package dev.alviza.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.alviza.TabletFamilies;
import dev.alviza.network.OrnamentSelection;

import io.netty.buffer.ByteBuf;

import java.text.Normalizer;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** Authored or authentic inscription copied from a tablet together with its material sigil. */
public final class RubbingContent {
    /**
     * The optional fields decode to empty Optionals when absent. The other six fields must be
     * present for decoding to succeed.
     */
    private static final Codec<Serialized> SERIALIZED_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.listOf().fieldOf("lines").forGetter(Serialized::lines),
            Identifier.CODEC.fieldOf("source_material").forGetter(Serialized::sourceMaterial),
            OrnamentSelection.CODEC.fieldOf("ornament").forGetter(Serialized::ornament),
            Codec.STRING.optionalFieldOf("source_author").forGetter(Serialized::sourceAuthor),
            Codec.STRING.optionalFieldOf("source_author_name").forGetter(Serialized::sourceAuthorName),
            TabletOrigin.CODEC.fieldOf("source_origin").forGetter(Serialized::sourceOrigin),
            Identifier.CODEC.optionalFieldOf("lost_chronicle").forGetter(Serialized::lostChronicle),
            Codec.STRING.optionalFieldOf("source_title").forGetter(Serialized::sourceTitle),
            Codec.BOOL.fieldOf("source_authentic").forGetter(Serialized::sourceAuthentic),
            RubbingProvenance.CODEC.fieldOf("provenance").forGetter(Serialized::provenance))
            .apply(instance, Serialized::new));

    /**
     * Decoding can fail because it runs validate; encoding only converts fields and cannot fail.
     */
    public static final Codec<RubbingContent> CODEC = SERIALIZED_CODEC
            .comapFlatMap(RubbingContent::decode, RubbingContent::encode);

    /**
     * Built from CODEC, so rubbings read from the network pass the same validation as saved ones.
     */
    public static final StreamCodec<ByteBuf, RubbingContent> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private final List<String> lines;
    private final Identifier sourceMaterial;
    private final OrnamentSelection ornament;
    private final Optional<UUID> sourceAuthor;
    private final Optional<String> sourceAuthorName;
    private final TabletOrigin sourceOrigin;
    private final Optional<Identifier> lostChronicle;
    private final Optional<String> sourceTitle;
    private final boolean sourceAuthentic;
    private final RubbingProvenance provenance;

    private RubbingContent(
            List<String> lines,
            Identifier sourceMaterial,
            OrnamentSelection ornament,
            Optional<UUID> sourceAuthor,
            Optional<String> sourceAuthorName,
            TabletOrigin sourceOrigin,
            Optional<Identifier> lostChronicle,
            Optional<String> sourceTitle,
            boolean sourceAuthentic,
            RubbingProvenance provenance) {
        // Stores an unmodifiable copy, so lines() can return it directly without callers being
        // able to change it.
        this.lines = List.copyOf(lines);
        this.sourceMaterial = sourceMaterial;
        this.ornament = ornament;
        this.sourceAuthor = sourceAuthor;
        this.sourceAuthorName = sourceAuthorName;
        this.sourceOrigin = sourceOrigin;
        this.lostChronicle = lostChronicle;
        this.sourceTitle = sourceTitle;
        this.sourceAuthentic = sourceAuthentic;
        this.provenance = provenance;
    }

    /**
     * Convenience overload for rubbings without a Chronicle title. It passes an empty title and
     * throws if validation fails.
     */
    public static RubbingContent create(
            List<String> lines,
            Identifier sourceMaterial,
            OrnamentSelection ornament,
            Optional<UUID> sourceAuthor,
            Optional<String> sourceAuthorName,
            TabletOrigin sourceOrigin,
            Optional<Identifier> lostChronicle,
            boolean sourceAuthentic,
            RubbingProvenance provenance) {
        return validate(
                lines,
                sourceMaterial,
                ornament,
                sourceAuthor,
                sourceAuthorName,
                sourceOrigin,
                lostChronicle,
                Optional.empty(),
                sourceAuthentic,
                provenance).getOrThrow();
    }

    public static RubbingContent create(
            List<String> lines,
            Identifier sourceMaterial,
            OrnamentSelection ornament,
            Optional<UUID> sourceAuthor,
            Optional<String> sourceAuthorName,
            TabletOrigin sourceOrigin,
            Optional<Identifier> lostChronicle,
            Optional<String> sourceTitle,
            boolean sourceAuthentic,
            RubbingProvenance provenance) {
        return validate(
                lines,
                sourceMaterial,
                ornament,
                sourceAuthor,
                sourceAuthorName,
                sourceOrigin,
                lostChronicle,
                sourceTitle,
                sourceAuthentic,
                provenance).getOrThrow();
    }

    /**
     * Checks run in a fixed order and the first failure is returned. On success, the
     * NFC-normalized lines, author name and title replace the inputs.
     */
    private static DataResult<RubbingContent> validate(
            List<String> sourceLines,
            Identifier sourceMaterial,
            OrnamentSelection ornament,
            Optional<UUID> sourceAuthor,
            Optional<String> sourceAuthorName,
            TabletOrigin sourceOrigin,
            Optional<Identifier> lostChronicle,
            Optional<String> sourceTitle,
            boolean sourceAuthentic,
            RubbingProvenance provenance) {
        // The count is TabletContent.LINE_COUNT, whatever number the message states.
        if (sourceLines == null || sourceLines.size() != TabletContent.LINE_COUNT) {
            return DataResult.error(() -> "Rubbings require exactly four inscription lines");
        }
        List<String> lines;
        try {
            // Each line is normalized to NFC before the code-point limit is checked, so a
            // decomposed letter plus accent counts as one code point once composed. Throwing
            // inside the stream aborts the mapping, and the catch below turns the exception into
            // an error result.
            lines = sourceLines.stream().map(line -> {
                if (line == null) {
                    throw new IllegalArgumentException("Rubbing lines cannot be null");
                }
                String normalized = Normalizer.normalize(line, Normalizer.Form.NFC);
                if (normalized.codePointCount(0, normalized.length()) > TabletContent.MAX_LINE_CODE_POINTS
                        || !TabletContent.isSafePlainLine(normalized)) {
                    throw new IllegalArgumentException("Rubbing lines must be bounded safe plain text");
                }
                return normalized;
            }).toList();
        } catch (IllegalArgumentException exception) {
            return DataResult.error(exception::getMessage);
        }
        // All-empty lines are accepted only when an ornament other than NONE is chosen. A null
        // ornament is rejected here.
        if (ornament == null
                || (lines.stream().allMatch(String::isEmpty)
                && ornament == OrnamentSelection.NONE)) {
            return DataResult.error(() -> "A rubbing must contain an inscription or Material Sigil");
        }
        // The material must be one of TabletFamilies.MATERIALS under the alviza
        // namespace.
        if (sourceMaterial == null || TabletFamilies.MATERIALS.stream().noneMatch(material ->
                sourceMaterial.equals(Identifier.fromNamespaceAndPath(
                        "alviza",
                        material.id())))) {
            return DataResult.error(() -> "Unknown rubbing source material");
        }
        // The Optional parameters themselves must not be null; absence is expressed with an empty
        // Optional.
        if (sourceOrigin == null || provenance == null || sourceAuthor == null
                || sourceAuthorName == null || lostChronicle == null
                || sourceTitle == null) {
            return DataResult.error(() -> "Rubbing metadata cannot be null");
        }
        if (sourceAuthorName.isPresent()) {
            String normalizedAuthor = Normalizer.normalize(
                    sourceAuthorName.orElseThrow(),
                    Normalizer.Form.NFC);
            if (normalizedAuthor.codePointCount(0, normalizedAuthor.length()) > TabletContent.MAX_AUTHOR_NAME_CODE_POINTS
                    || !TabletContent.isSafePlainLine(normalizedAuthor)) {
                return DataResult.error(() -> "Rubbing author names must be bounded plain text");
            }
            sourceAuthorName = Optional.of(normalizedAuthor);
        }
        // A name needs a UUID, but a UUID without a name is allowed. This check runs after
        // normalization, so a present name is always checked.
        if (sourceAuthor.isEmpty() && sourceAuthorName.isPresent()) {
            return DataResult.error(() -> "Rubbing author name requires an author UUID");
        }
        if (sourceTitle.isPresent()) {
            String normalizedTitle = Normalizer.normalize(
                    sourceTitle.orElseThrow(),
                    Normalizer.Form.NFC);
            // A title must be non-blank, at most 64 code points after normalization, and pass the
            // same safe-text check as the lines.
            if (normalizedTitle.isBlank()
                    || normalizedTitle.codePointCount(0, normalizedTitle.length()) > 64
                    || !TabletContent.isSafePlainLine(normalizedTitle)) {
                return DataResult.error(() -> "Rubbing Chronicle titles must be bounded safe plain text");
            }
            sourceTitle = Optional.of(normalizedTitle);
        }
        // Exactly two combinations are valid. A player rubbing has player provenance, player
        // origin, is not authentic and has no chronicle. An authentic rubbing has Chronicle
        // provenance, lost-Chronicle origin, is authentic and has a chronicle. For example,
        // PLAYER_INSCRIPTION with sourceAuthentic true matches neither and is rejected.
        boolean playerProvenance = provenance == RubbingProvenance.PLAYER_INSCRIPTION
                && sourceOrigin == TabletOrigin.PLAYER_CREATED
                && !sourceAuthentic
                && lostChronicle.isEmpty();
        boolean authenticProvenance = provenance == RubbingProvenance.AUTHENTIC_CHRONICLE
                && sourceOrigin == TabletOrigin.LOST_CHRONICLE
                && sourceAuthentic
                && lostChronicle.isPresent();
        if (!playerProvenance && !authenticProvenance) {
            return DataResult.error(() -> "Rubbing provenance does not match its server-derived source");
        }
        // Titles are therefore allowed only on authentic Chronicle rubbings.
        if (playerProvenance && sourceTitle.isPresent()) {
            return DataResult.error(() -> "Player inscription rubbings cannot carry a Chronicle title");
        }
        return DataResult.success(new RubbingContent(
                lines,
                sourceMaterial,
                ornament,
                sourceAuthor,
                sourceAuthorName,
                sourceOrigin,
                lostChronicle,
                sourceTitle,
                sourceAuthentic,
                provenance));
    }

    /**
     * A malformed author UUID string becomes an error result rather than an exception, and
     * everything else is then checked by validate.
     */
    private static DataResult<RubbingContent> decode(Serialized serialized) {
        Optional<UUID> sourceAuthor;
        try {
            sourceAuthor = serialized.sourceAuthor().map(UUID::fromString);
        } catch (IllegalArgumentException exception) {
            return DataResult.error(() -> "Invalid rubbing author UUID");
        }
        return validate(
                serialized.lines(),
                serialized.sourceMaterial(),
                serialized.ornament(),
                sourceAuthor,
                serialized.sourceAuthorName(),
                serialized.sourceOrigin(),
                serialized.lostChronicle(),
                serialized.sourceTitle(),
                serialized.sourceAuthentic(),
                serialized.provenance());
    }

    /**
     * Converts the author UUID back to its string form. The other fields are written as stored,
     * already normalized by validate.
     */
    private static Serialized encode(RubbingContent content) {
        return new Serialized(
                content.lines,
                content.sourceMaterial,
                content.ornament,
                content.sourceAuthor.map(UUID::toString),
                content.sourceAuthorName,
                content.sourceOrigin,
                content.lostChronicle,
                content.sourceTitle,
                content.sourceAuthentic,
                content.provenance);
    }

    public List<String> lines() {
        return this.lines;
    }

    public Identifier sourceMaterial() {
        return this.sourceMaterial;
    }

    public OrnamentSelection ornament() {
        return this.ornament;
    }

    public Optional<UUID> sourceAuthor() {
        return this.sourceAuthor;
    }

    public Optional<String> sourceAuthorName() {
        return this.sourceAuthorName;
    }

    public TabletOrigin sourceOrigin() {
        return this.sourceOrigin;
    }

    public Optional<Identifier> lostChronicle() {
        return this.lostChronicle;
    }

    public Optional<String> sourceTitle() {
        return this.sourceTitle;
    }

    public boolean sourceAuthentic() {
        return this.sourceAuthentic;
    }

    public RubbingProvenance provenance() {
        return this.provenance;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RubbingContent that)) {
            return false;
        }
        return this.sourceAuthentic == that.sourceAuthentic
                && this.lines.equals(that.lines)
                && this.sourceMaterial.equals(that.sourceMaterial)
                && this.ornament == that.ornament
                && this.sourceAuthor.equals(that.sourceAuthor)
                && this.sourceAuthorName.equals(that.sourceAuthorName)
                && this.sourceOrigin == that.sourceOrigin
                && this.lostChronicle.equals(that.lostChronicle)
                && this.sourceTitle.equals(that.sourceTitle)
                && this.provenance == that.provenance;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                this.lines,
                this.sourceMaterial,
                this.ornament,
                this.sourceAuthor,
                this.sourceAuthorName,
                this.sourceOrigin,
                this.lostChronicle,
                this.sourceTitle,
                this.sourceAuthentic,
                this.provenance);
    }

    /**
     * Wire and storage shape of a rubbing; it differs from the class only in holding the author
     * UUID as a string.
     */
    private record Serialized(
            List<String> lines,
            Identifier sourceMaterial,
            OrnamentSelection ornament,
            Optional<String> sourceAuthor,
            Optional<String> sourceAuthorName,
            TabletOrigin sourceOrigin,
            Optional<Identifier> lostChronicle,
            Optional<String> sourceTitle,
            boolean sourceAuthentic,
            RubbingProvenance provenance) {
    }
}
