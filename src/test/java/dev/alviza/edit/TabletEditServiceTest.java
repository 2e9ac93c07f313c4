/*
 * Checks TabletEditService.normalizeLines, which turns a submitted edit into exactly four lines
 * composed to single code points, each at most 32 code points, or returns empty. A surrogate pair
 * counts as one code point, and the returned list cannot be modified.
 */
package dev.alviza.edit;

import static dev.alviza.edit.TabletEditService.normalizeLines;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

class TabletEditServiceTest {
    @Test
    void normalizeLinesAcceptsFourSafeBoundedLines() {
        List<String> lines = normalizeLines(List.of("e\u0301".repeat(32), "\uD83D\uDE00".repeat(32), "", "d")).orElseThrow();
        assertEquals(List.of("\u00e9".repeat(32), "\uD83D\uDE00".repeat(32), "", "d"), lines);
        assertThrows(UnsupportedOperationException.class, () -> lines.set(0, "x"));
        // Null input, three or five lines, a null line, a 33-code-point line and a section sign
        // each give empty rather than an exception.
        for (List<String> bad : Arrays.asList(null, List.of("a", "b", "c"), List.of("a", "b", "c", "d", "e"),
                Arrays.asList("a", null, "c", "d"), List.of("a".repeat(33), "", "", ""), List.of("\u00a7a", "", "", "")))
            assertEquals(Optional.empty(), normalizeLines(bad), String.valueOf(bad));
    }
}
