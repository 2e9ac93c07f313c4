/*
 * Decodes rubbing JSON through RubbingContent.CODEC and checks the error message each broken case
 * gives. PLAYER is a valid rubbing of a player inscription and AUTHENTIC a valid rubbing of a lost
 * chronicle. Each case changes one fragment of one of them, by text replacement or by appending a
 * field.
 */
package dev.alviza.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import org.junit.jupiter.api.Test;

class RubbingContentTest {
    // Valid rubbings; each case changes one fragment.
    static final String PLAYER = "{'lines':['a','','',''],'source_material':'alviza:tuff_tablet','ornament':'none',"
        + "'source_origin':'player_created','source_authentic':false,'provenance':'player_inscription'}";
    /**
     * Moves all four provenance fields at once: origin lost_chronicle, source_authentic true,
     * provenance authentic_chronicle, plus a lost_chronicle ID.
     */
    static final String AUTHENTIC = PLAYER.replace("player_created", "lost_chronicle").replace("false", "true")
        .replace("player_inscription", "authentic_chronicle").replace("}", ",'lost_chronicle':'alviza:x'}");

    /**
     * Yields "ok" on success and the codec's message otherwise, so one string check covers both.
     */
    static String error(String json) {
        var result = RubbingContent.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json.replace('\'', '"')));
        return result.error().map(e -> e.message()).orElse("ok");
    }

    /**
     * The samples hold exactly one closing brace, the root object's, so replacing it appends a
     * top-level field.
     */
    static String with(String json, String field) {
        return json.replace("}", "," + field + "}");
    }

    @Test
    void validationRules() {
        assertEquals("ok", error(with(AUTHENTIC, "'source_title':'The Red Road'")));
        // A rubbing with no text is still valid when it carries the material sigil.
        assertEquals("ok", error(PLAYER.replace("'a'", "''").replace("'none'", "'material_sigil'")));
        assertTrue(error(PLAYER.replace("'a'", "''")).contains("inscription or Material Sigil"));
        assertTrue(error(PLAYER.replace("'a',", "")).contains("exactly four"));
        assertTrue(error(PLAYER.replace("'a'", "'" + "a".repeat(33) + "'")).contains("bounded safe plain text"));
        assertTrue(error(PLAYER.replace("tuff", "gold")).contains("Unknown rubbing source material"));
        assertTrue(error(with(PLAYER, "'source_author_name':'Alex'")).contains("requires an author UUID"));
        assertTrue(error(with(PLAYER, "'source_title':'T'")).contains("cannot carry a Chronicle title"));
        assertTrue(error(with(AUTHENTIC, "'source_title':' '")).contains("titles must be bounded"));
        assertTrue(error(with(PLAYER, "'source_author':'nope'")).contains("Invalid rubbing author UUID"));
        // Each case removes one of the four provenance fields or changes it so that they disagree,
        // and every one gives the same error.
        for (String mismatch : List.of(PLAYER.replace("false", "true"), with(PLAYER, "'lost_chronicle':'alviza:x'"),
                PLAYER.replace("player_created", "lost_chronicle"), PLAYER.replace("player_inscription", "authentic_chronicle"),
                AUTHENTIC.replace(",'lost_chronicle':'alviza:x'", ""), AUTHENTIC.replace("true", "false")))
            assertTrue(error(mismatch).contains("provenance does not match"), mismatch);
    }
}
