/*
 * Holds the validated, immutable text of a four-line tablet along with its styling and provenance,
 * and converts it to and from saved data and network form. Every factory and with-method routes
 * through validate, which normalizes lines to NFC, bounds them, pads them to four and enforces the
 * provenance rules, then unwraps the result with getOrThrow so bad input throws. decode instead
 * hands the DataResult error back to the codec. forClientVisibility builds a redacted copy of
 * unrestored Lost Chronicle tablets, and withPlayerEdit collapses a cleared plain tablet to the
 * shared BLANK instance.
 */
package dev.alviza.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * Immutable tablet content and its author and provenance metadata. Every instance is validated so
 * that lines stay bounded plain text.
 */
public final class TabletContent {
    /**
     * After validate, lines always hold exactly this many entries, with shorter input padded by
     * empty strings; forClientVisibility relies on this when it indexes lines.
     */
    public static final int LINE_COUNT = 4;
    /**
     * Limits count Unicode code points after NFC normalization, not UTF-16 chars, so 32 emoji pass
     * even though their length() is 64.
     */
    public static final int MAX_LINE_CODE_POINTS = 32;
    public static final int MAX_AUTHOR_NAME_CODE_POINTS = 64;
    /**
     * Sentinel ornament that hasFinishableInscription and withPlayerEdit treat as no inscription.
     */
    public static final Identifier NO_ORNAMENT =
        Identifier.fromNamespaceAndPath("alviza", "none");

    /**
     * Built with the constructor directly, skipping validate, since its four empty lines already
     * match the padded form; withPlayerEdit returns this shared instance for cleared tablets.
     */
    public static final TabletContent BLANK = new TabletContent(
        List.of("", "", "", ""),
        TabletTextColor.NATURAL,
        false,
        false,
        NO_ORNAMENT,
        TabletOrigin.PLAYER_CREATED,
        Optional.empty(),
        Optional.empty(),
        Optional.empty(),
        false,
        RestorationStage.NOT_APPLICABLE
    );

    /**
     * Every field has a default, so an empty map decodes to content equal to BLANK. The author
     * UUID stays a string here so that decode can turn a malformed value into a DataResult error.
     */
    private static final Codec<Serialized> SERIALIZED_CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            Codec.STRING.listOf()
                .optionalFieldOf("lines", List.of())
                .forGetter(Serialized::lines),
            TabletTextColor.CODEC
                .optionalFieldOf("text_color", TabletTextColor.NATURAL)
                .forGetter(Serialized::textColor),
            Codec.BOOL.optionalFieldOf("glowing", false).forGetter(Serialized::glowing),
            Codec.BOOL.optionalFieldOf("sealed", false).forGetter(Serialized::sealed),
            Identifier.CODEC.optionalFieldOf("ornament", NO_ORNAMENT)
                .forGetter(Serialized::ornament),
            TabletOrigin.CODEC.optionalFieldOf("origin", TabletOrigin.PLAYER_CREATED)
                .forGetter(Serialized::origin),
            Codec.STRING.optionalFieldOf("author").forGetter(Serialized::author),
            Codec.STRING.optionalFieldOf("author_name").forGetter(Serialized::authorName),
            Identifier.CODEC.optionalFieldOf("lost_chronicle")
                .forGetter(Serialized::lostChronicle),
            Codec.BOOL.optionalFieldOf("authentic", false).forGetter(Serialized::authentic),
            RestorationStage.CODEC.optionalFieldOf(
                "restoration",
                RestorationStage.NOT_APPLICABLE
            ).forGetter(Serialized::restoration)
        ).apply(instance, Serialized::new)
    );

    /**
     * Decoding runs validate and can fail, while encoding copies fields unchecked because an
     * existing instance has already passed validation.
     */
    public static final Codec<TabletContent> CODEC = SERIALIZED_CODEC
        .comapFlatMap(TabletContent::decode, TabletContent::encode);

    /**
     * The network form reuses the data codec, so packets get the same validation as saved data.
     */
    public static final StreamCodec<ByteBuf, TabletContent> STREAM_CODEC =
        ByteBufCodecs.fromCodec(CODEC);

    /**
     * Unmodifiable, with exactly LINE_COUNT NFC-normalized entries that pass isSafePlainLine.
     */
    private final List<String> lines;
    private final TabletTextColor textColor;
    private final boolean glowing;
    private final boolean sealed;
    private final Identifier ornament;
    private final TabletOrigin origin;
    /**
     * validate rejects a present author name when author is empty.
     */
    private final Optional<UUID> author;
    private final Optional<String> authorName;
    /**
     * Present exactly when origin is LOST_CHRONICLE, together with authentic true and a
     * restoration other than NOT_APPLICABLE.
     */
    private final Optional<Identifier> lostChronicle;
    private final boolean authentic;
    private final RestorationStage restoration;

    /**
     * Only validate and BLANK call this. The parameters put lostChronicle before authorName,
     * unlike Serialized, so arguments must be matched by position with care.
     */
    private TabletContent(
        List<String> lines,
        TabletTextColor textColor,
        boolean glowing,
        boolean sealed,
        Identifier ornament,
        TabletOrigin origin,
        Optional<UUID> author,
        Optional<Identifier> lostChronicle,
        Optional<String> authorName,
        boolean authentic,
        RestorationStage restoration
    ) {
        // List.copyOf rejects null elements and yields an unmodifiable list, so lines() can return
        // the field directly.
        this.lines = List.copyOf(lines);
        this.textColor = Objects.requireNonNull(textColor);
        this.glowing = glowing;
        this.sealed = sealed;
        this.ornament = Objects.requireNonNull(ornament);
        this.origin = Objects.requireNonNull(origin);
        this.author = Objects.requireNonNull(author);
        this.authorName = Objects.requireNonNull(authorName);
        this.lostChronicle = Objects.requireNonNull(lostChronicle);
        this.authentic = authentic;
        this.restoration = Objects.requireNonNull(restoration);
    }

    /**
     * Builds an unnamed player tablet and throws if validate rejects the lines.
     */
    public static TabletContent playerCreated(
        List<String> lines,
        TabletTextColor textColor,
        boolean glowing,
        boolean sealed,
        Identifier ornament,
        Optional<UUID> author
    ) {
        return validate(
            lines,
            textColor,
            glowing,
            sealed,
            ornament,
            TabletOrigin.PLAYER_CREATED,
            author,
            Optional.empty(),
            Optional.empty(),
            false,
            RestorationStage.NOT_APPLICABLE
        ).getOrThrow();
    }

    /**
     * A present authorName with an empty author fails validation, and this overload then throws.
     */
    public static TabletContent playerCreated(
        List<String> lines,
        TabletTextColor textColor,
        boolean glowing,
        boolean sealed,
        Identifier ornament,
        Optional<UUID> author,
        Optional<String> authorName
    ) {
        return validate(
            lines,
            textColor,
            glowing,
            sealed,
            ornament,
            TabletOrigin.PLAYER_CREATED,
            author,
            Optional.empty(),
            authorName,
            false,
            RestorationStage.NOT_APPLICABLE
        ).getOrThrow();
    }

    /**
     * Fixes origin to LOST_CHRONICLE and authentic to true; a NOT_APPLICABLE restoration fails
     * validation and throws.
     */
    public static TabletContent lostChronicle(
        List<String> lines,
        TabletTextColor textColor,
        boolean glowing,
        boolean sealed,
        Identifier ornament,
        Identifier chronicleId,
        RestorationStage restoration
    ) {
        return validate(
            lines,
            textColor,
            glowing,
            sealed,
            ornament,
            TabletOrigin.LOST_CHRONICLE,
            Optional.empty(),
            Optional.of(Objects.requireNonNull(chronicleId)),
            Optional.empty(),
            true,
            restoration
        ).getOrThrow();
    }

    /**
     * Applies a player edit of the lines and ornament. Clearing an otherwise plain player tablet
     * yields BLANK; the first editor who inscribes an unauthored tablet becomes its author.
     */
    public TabletContent withPlayerEdit(
        List<String> editedLines,
        Identifier editedOrnament,
        UUID editor,
        String editorName
    ) {
        // A clear means every edited line is empty and the ornament is set to none.
        boolean clearedInscription = editedLines.stream().allMatch(String::isEmpty)
            && NO_ORNAMENT.equals(editedOrnament);

        // Clearing a tablet with no other state returns BLANK directly, which also drops any
        // existing author and name.
        if (clearedInscription && textColor == TabletTextColor.NATURAL && !glowing && !sealed
            && origin == TabletOrigin.PLAYER_CREATED && lostChronicle.isEmpty() && !authentic
            && restoration == RestorationStage.NOT_APPLICABLE) return BLANK;

        Optional<UUID> nextAuthor = author;
        Optional<String> nextAuthorName = authorName;
        boolean hasInscription = editedLines.stream().anyMatch(line -> !line.isEmpty())
            || !NO_ORNAMENT.equals(editedOrnament);

        // Only an unauthored tablet gains an author, so later editors never replace the first one.
        // For example, an unauthored tablet edited to lines ["hi"] takes the editor's UUID and
        // name.
        if (hasInscription && nextAuthor.isEmpty()) {
            nextAuthor = Optional.of(Objects.requireNonNull(editor));
            nextAuthorName = Optional.of(Objects.requireNonNull(editorName));
        }

        // Pads and normalizes editedLines, and throws on more than four lines, over-long lines or
        // unsafe characters.
        TabletContent edited = validate(
            editedLines,
            textColor,
            glowing,
            sealed,
            editedOrnament,
            origin,
            nextAuthor,
            lostChronicle,
            nextAuthorName,
            authentic,
            restoration
        ).getOrThrow();

        return edited.isCanonicalBlank() ? BLANK : edited;
    }

    /** Reports whether every value matches the canonical blank state. */
    public boolean isCanonicalBlank() {
        // True exactly when this equals BLANK, because validated lines always number four.
        return lines.stream().allMatch(String::isEmpty)
            && textColor == TabletTextColor.NATURAL
            && !glowing
            && !sealed
            && NO_ORNAMENT.equals(ornament)
            && origin == TabletOrigin.PLAYER_CREATED
            && author.isEmpty()
            && authorName.isEmpty()
            && lostChronicle.isEmpty()
            && !authentic
            && restoration == RestorationStage.NOT_APPLICABLE;
    }

    /** Reports whether a player can meaningfully finish this candidate. */
    public boolean hasFinishableInscription() {
        // An ornament alone counts as finishable even when every line is empty.
        return lines.stream().anyMatch(line -> !line.isEmpty())
            || !NO_ORNAMENT.equals(ornament);
    }

    /**
     * The three style setters share copy, which revalidates while keeping the content and
     * provenance.
     */
    public TabletContent withTextColor(TabletTextColor color) {
        return copy(Objects.requireNonNull(color), glowing, sealed);
    }

    public TabletContent withGlowing(boolean glowing) {
        return copy(textColor, glowing, sealed);
    }

    public TabletContent withSealed(boolean sealed) {
        return copy(textColor, glowing, sealed);
    }

    /**
     * Revalidates the stage, so NOT_APPLICABLE on a Lost Chronicle tablet, or any other stage on a
     * player tablet, throws.
     */
    public TabletContent withRestoration(RestorationStage restoration) {
        return validate(
            lines,
            textColor,
            glowing,
            sealed,
            ornament,
            origin,
            author,
            lostChronicle,
            authorName,
            authentic,
            Objects.requireNonNull(restoration)
        ).getOrThrow();
    }

    /**
     * Produces the data that may be shown to clients. Unrestored Lost Chronicle tablets only keep
     * the lines their restoration stage reveals, and their author and chronicle ID are hidden.
     */
    public TabletContent forClientVisibility() {
        // Player tablets and restored chronicles are returned unchanged, author and chronicle ID
        // included.
        if (origin != TabletOrigin.LOST_CHRONICLE || restoration == RestorationStage.RESTORED) {
            return this;
        }

        // The switch must cover every stage; RESTORED has already returned above, so its branch
        // only keeps the switch exhaustive. For example, FRAGMENTARY lines [a, b, c, d] become [a,
        // b, "", ""].
        int visibleLines = switch (restoration) {
            case FRAGMENTARY -> 2;
            case NOT_APPLICABLE, UNREADABLE, EXPOSED -> 0;
            case RESTORED -> LINE_COUNT;
        };
        // lines.get is in range because every instance holds LINE_COUNT lines.
        ArrayList<String> redacted = new ArrayList<>(LINE_COUNT);
        for (int index = 0; index < LINE_COUNT; index++) {
            redacted.add(index < visibleLines ? lines.get(index) : "");
        }
        // Only UNREADABLE also hides the ornament; FRAGMENTARY and EXPOSED keep it.
        Identifier visibleOrnament = restoration == RestorationStage.UNREADABLE
            ? NO_ORNAMENT
            : ornament;

        // Author and name are dropped together, since a name without a UUID fails validation. The
        // chronicle ID becomes a fixed placeholder so the rule that Lost Chronicle tablets carry
        // an ID still passes.
        return validate(
            redacted,
            textColor,
            glowing,
            sealed,
            visibleOrnament,
            origin,
            Optional.empty(),
            Optional.of(Identifier.fromNamespaceAndPath("alviza", "hidden")),
            Optional.empty(),
            true,
            restoration
        ).getOrThrow();
    }

    private TabletContent copy(TabletTextColor color, boolean glowing, boolean sealed) {
        return validate(
            lines,
            color,
            glowing,
            sealed,
            ornament,
            origin,
            author,
            lostChronicle,
            authorName,
            authentic,
            restoration
        ).getOrThrow();
    }

    /**
     * Returns a DataResult so decode can report errors while the factories unwrap it. Checks run
     * in order (line count, each line, provenance, then author name), and the first failure is
     * returned.
     */
    private static DataResult<TabletContent> validate(
        List<String> sourceLines,
        TabletTextColor textColor,
        boolean glowing,
        boolean sealed,
        Identifier ornament,
        TabletOrigin origin,
        Optional<UUID> author,
        Optional<Identifier> lostChronicle,
        Optional<String> authorName,
        boolean authentic,
        RestorationStage restoration
    ) {
        // More than four lines fails; fewer are accepted and padded below.
        if (sourceLines == null || sourceLines.size() > LINE_COUNT) {
            return DataResult.error(() -> "Tablet content must contain at most four lines");
        }

        ArrayList<String> lines = new ArrayList<>(LINE_COUNT);
        for (String rawLine : sourceLines) {
            if (rawLine == null) {
                return DataResult.error(() -> "Tablet lines cannot be null");
            }
            // NFC runs before counting so composed and decomposed spellings count alike: an "e"
            // plus a combining acute is two code points, but it normalizes to one.
            String line = Normalizer.normalize(rawLine, Normalizer.Form.NFC);
            if (line.codePointCount(0, line.length()) > MAX_LINE_CODE_POINTS) {
                return DataResult.error(() -> "Tablet lines cannot exceed 32 Unicode code points");
            }
            if (!isSafePlainLine(line)) {
                return DataResult.error(() ->
                    "Tablet lines cannot contain newlines, formatting codes, or control characters"
                );
            }
            lines.add(line);
        }
        while (lines.size() < LINE_COUNT) lines.add("");

        // Because TabletOrigin has only these two constants, these two checks tie each origin to
        // its provenance fields in both directions.
        if (origin == TabletOrigin.PLAYER_CREATED
            && (lostChronicle.isPresent() || authentic || restoration != RestorationStage.NOT_APPLICABLE)) {
            return DataResult.error(() -> "Player-created tablets cannot carry Lost Chronicle provenance");
        }
        if (origin == TabletOrigin.LOST_CHRONICLE
            && (lostChronicle.isEmpty() || !authentic || restoration == RestorationStage.NOT_APPLICABLE)) {
            return DataResult.error(() ->
                "Lost Chronicle tablets require an ID, authenticity, and restoration stage"
            );
        }

        if (authorName.isPresent()) {
            // Normalized like the lines but capped at 64 code points; the normalized form is what
            // gets stored.
            String name = Normalizer.normalize(authorName.orElseThrow(), Normalizer.Form.NFC);
            if (name.codePointCount(0, name.length()) > MAX_AUTHOR_NAME_CODE_POINTS
                || !isSafePlainLine(name)) {
                return DataResult.error(() -> "Tablet author names must be bounded plain text");
            }
            authorName = Optional.of(name);
        }
        // A name with no UUID fails even when the name itself is valid.
        if (author.isEmpty() && authorName.isPresent()) {
            return DataResult.error(() -> "Tablet author name requires an author UUID");
        }

        return DataResult.success(new TabletContent(
            lines,
            textColor,
            glowing,
            sealed,
            ornament,
            origin,
            author,
            lostChronicle,
            authorName,
            authentic,
            restoration
        ));
    }

    /**
     * Public so other code can apply the same rule. It rejects null, line breaks, the section sign
     * used for legacy formatting codes, ISO control characters, and the bidirectional embedding,
     * override, isolate and mark characters that reorder how text is displayed.
     */
    public static boolean isSafePlainLine(String line) {
        if (line == null || line.indexOf('\n') >= 0 || line.indexOf('\r') >= 0
            || line.indexOf('\u00A7') >= 0) {
            return false;
        }
        return line.codePoints().noneMatch(codePoint ->
            Character.isISOControl(codePoint)
                || codePoint >= 0x202A && codePoint <= 0x202E
                || codePoint >= 0x2066 && codePoint <= 0x2069
                || codePoint == 0x200E
                || codePoint == 0x200F
        );
    }

    /**
     * A malformed author string becomes a DataResult error instead of an IllegalArgumentException;
     * every other check comes from validate.
     */
    private static DataResult<TabletContent> decode(Serialized value) {
        Optional<UUID> author;
        try {
            author = value.author().map(UUID::fromString);
        } catch (IllegalArgumentException exception) {
            return DataResult.error(() -> "Invalid tablet author UUID");
        }

        return validate(
            value.lines(),
            value.textColor(),
            value.glowing(),
            value.sealed(),
            value.ornament(),
            value.origin(),
            author,
            value.lostChronicle(),
            value.authorName(),
            value.authentic(),
            value.restoration()
        );
    }

    /**
     * Arguments follow Serialized's order, where authorName comes before lostChronicle.
     */
    private static Serialized encode(TabletContent value) {
        return new Serialized(
            value.lines,
            value.textColor,
            value.glowing,
            value.sealed,
            value.ornament,
            value.origin,
            value.author.map(UUID::toString),
            value.authorName,
            value.lostChronicle,
            value.authentic,
            value.restoration
        );
    }

    /**
     * Returns the unmodifiable list, so callers cannot change the lines.
     */
    public List<String> lines() { return lines; }

    public TabletTextColor textColor() { return textColor; }

    public boolean glowing() { return glowing; }

    public boolean sealed() { return sealed; }

    public Identifier ornament() { return ornament; }

    public TabletOrigin origin() { return origin; }

    public Optional<UUID> author() { return author; }

    public Optional<String> authorName() { return authorName; }

    public Optional<Identifier> lostChronicle() { return lostChronicle; }

    public boolean authentic() { return authentic; }

    public RestorationStage restoration() { return restoration; }

    /**
     * Compares all eleven fields, with enums compared by identity.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TabletContent that)) return false;
        return glowing == that.glowing
            && sealed == that.sealed
            && authentic == that.authentic
            && lines.equals(that.lines)
            && textColor == that.textColor
            && ornament.equals(that.ornament)
            && origin == that.origin
            && author.equals(that.author)
            && authorName.equals(that.authorName)
            && lostChronicle.equals(that.lostChronicle)
            && restoration == that.restoration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
            lines,
            textColor,
            glowing,
            sealed,
            ornament,
            origin,
            author,
            authorName,
            lostChronicle,
            authentic,
            restoration
        );
    }

    /**
     * Holds the author UUID as text. Component order must match the codec group above, because
     * apply passes the fields to this constructor by position.
     */
    private record Serialized(
        List<String> lines,
        TabletTextColor textColor,
        boolean glowing,
        boolean sealed,
        Identifier ornament,
        TabletOrigin origin,
        Optional<String> author,
        Optional<String> authorName,
        Optional<Identifier> lostChronicle,
        boolean authentic,
        RestorationStage restoration
    ) {}
}
