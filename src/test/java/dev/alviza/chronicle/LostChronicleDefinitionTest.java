/*
 * Decodes lost chronicle definition JSON through LostChronicleDefinition.CODEC. The valid sample
 * spells its accents with combining marks, and decoding hands back title and lines composed to
 * single code points. Each invalid variant breaks one rule of that sample, and all of them must
 * fail.
 */
package dev.alviza.chronicle;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.List;

import org.junit.jupiter.api.Test;

class LostChronicleDefinitionTest {
    /**
     * Single quotes are swapped for double quotes in parse, so the sample needs no escaping.
     */
    static final String VALID = "{'title':'Cafe\u0301','lines':['e\u0301','b','c','d'],'material':'alviza:tuff_tablet','weight':3}";

    static DataResult<LostChronicleDefinition> parse(String json) {
        return LostChronicleDefinition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json.replace('\'', '"')));
    }

    @Test
    void validFileDecodesNormalized() {
        LostChronicleDefinition definition = parse(VALID).getOrThrow();
        assertEquals(List.of("Caf\u00e9", List.of("\u00e9", "b", "c", "d")), List.of(definition.title(), definition.lines()));
    }

    @Test
    void invalidFilesFail() {
        // In order: three lines, a line of one space, a 33-code-point line, a one-space title, a
        // 65-character title, an unknown material, and weight 0.
        for (String bad : List.of(VALID.replace("'b',", ""), VALID.replace("'b'", "' '"),
                VALID.replace("'b'", "'" + "b".repeat(33) + "'"), VALID.replace("Cafe\u0301", " "),
                VALID.replace("Cafe\u0301", "t".repeat(65)), VALID.replace("tuff", "gold"), VALID.replace("3", "0")))
            assertTrue(parse(bad).isError(), bad);
    }
}
