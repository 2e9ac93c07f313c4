package dev.alviza.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.*;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class TabletContentTest {
    static final Identifier SIGIL = Identifier.parse("alviza:tuff_sigil"), NONE = TabletContent.NO_ORNAMENT;
    static final String CHRONICLE = "{'origin':'lost_chronicle','lost_chronicle':'alviza:x','authentic':true,'restoration':'%s'}";
    static final List<String> EMPTY = List.of("", "", "", "");

    static TabletContent player(String line) {
        return TabletContent.playerCreated(Arrays.asList(line), TabletTextColor.NATURAL, false, false, NONE, Optional.empty());
    }

    static TabletContent chronicle(RestorationStage stage) {
        return TabletContent.lostChronicle(List.of("a", "b", "c", "d"), TabletTextColor.NATURAL, false, false,
            SIGIL, Identifier.parse("alviza:x"), stage);
    }

    static com.mojang.serialization.DataResult<TabletContent> parse(String json) {
        return TabletContent.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json.replace('\'', '"')));
    }

    static void fails(String json, String message) {
        assertTrue(parse(json).error().orElseThrow().message().contains(message), json);
    }

    @Test
    void linesAreAtMostFourBoundedPlainLinesAfterNfc() {
        assertEquals(List.of("a", "", "", ""), player("a").lines());
        fails("{'lines':['','','','','']}", "at most four lines");
        // e + combining acute composes to one code point; a surrogate pair counts once.
        assertEquals("\u00e9".repeat(32), player("e\u0301".repeat(32)).lines().get(0));
        player("\uD83D\uDE00".repeat(32));
        fails("{'lines':['" + "a".repeat(33) + "']}", "32 Unicode code points");
        for (String bad : Arrays.asList(null, "a\nb", "\u00a7c", "\u0007", "\u202e", "\u2066", "\u200f"))
            assertThrows(IllegalStateException.class, () -> player(bad), bad);
    }

    @Test
    void decodingEnforcesProvenanceAuthorAndStageNames() {
        for (String json : List.of("{'lost_chronicle':'alviza:x'}", "{'authentic':true}", "{'restoration':'restored'}"))
            fails(json, "Player-created tablets cannot carry");
        fails(CHRONICLE.replace("'authentic':true,", "").formatted("exposed"), "require an ID");
        fails(CHRONICLE.replace("'lost_chronicle':'alviza:x',", "").formatted("exposed"), "require an ID");
        fails(CHRONICLE.formatted("not_applicable"), "require an ID");
        fails(CHRONICLE.formatted("buried"), "Unknown restoration stage: buried");
        fails("{'author_name':'Steve'}", "requires an author UUID");
        fails("{'author':'not-a-uuid'}", "Invalid tablet author UUID");
        // Alternate names are saved back under the canonical name of their stage.
        Map.of("weathered", "unreadable", "partially_restored", "exposed", "mostly_restored", "fragmentary").forEach((alternate, stage) ->
            assertEquals(stage, TabletContent.CODEC.encodeStart(JsonOps.INSTANCE, parse(CHRONICLE.formatted(alternate)).getOrThrow())
                .getOrThrow().getAsJsonObject().get("restoration").getAsString(), alternate));
    }

    @Test
    void playerEditClearsToBlankAndAdoptsOnlyTheFirstAuthor() {
        UUID alex = UUID.randomUUID();
        TabletContent authored = TabletContent.BLANK.withPlayerEdit(List.of("hi"), NONE, alex, "Alex");
        TabletContent edited = authored.withPlayerEdit(EMPTY, SIGIL, UUID.randomUUID(), "Bob");
        assertEquals(List.of(Optional.of(alex), Optional.of("Alex")), List.of(edited.author(), edited.authorName()));
        assertSame(TabletContent.BLANK, authored.withPlayerEdit(EMPTY, NONE, alex, "Alex"));
        // A finish that differs from blank keeps the cleared tablet, and its author.
        assertTrue(authored.withGlowing(true).withPlayerEdit(EMPTY, NONE, alex, "Alex").author().isPresent());
    }

    @Test
    void clientVisibilityRevealsOnlyWhatEachStageAllows() {
        TabletContent carved = player("x"), restored = chronicle(RestorationStage.RESTORED);
        assertSame(carved, carved.forClientVisibility());
        assertSame(restored, restored.forClientVisibility());
        Optional<Identifier> hidden = Optional.of(Identifier.parse("alviza:hidden"));
        TabletContent unreadable = chronicle(RestorationStage.UNREADABLE).forClientVisibility();
        assertEquals(List.of(EMPTY, NONE, hidden), List.of(unreadable.lines(), unreadable.ornament(), unreadable.lostChronicle()));
        TabletContent exposed = chronicle(RestorationStage.EXPOSED).forClientVisibility();
        assertEquals(List.of(EMPTY, SIGIL), List.of(exposed.lines(), exposed.ornament()));
        TabletContent fragmentary = chronicle(RestorationStage.FRAGMENTARY).forClientVisibility();
        assertEquals(List.of(List.of("a", "b", "", ""), hidden), List.of(fragmentary.lines(), fragmentary.lostChronicle()));
    }
}
