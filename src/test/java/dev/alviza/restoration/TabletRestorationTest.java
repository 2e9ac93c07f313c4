/*
 * Tests that tablet restoration moves an UNREADABLE lost chronicle one stage per advance, through
 * EXPOSED and FRAGMENTARY to RESTORED, and that a restored or BLANK tablet is then ineligible and
 * advance gives empty.
 */
package dev.alviza.restoration;

import static dev.alviza.data.RestorationStage.*;
import static dev.alviza.restoration.TabletRestoration.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.alviza.data.*;

import java.util.List;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class TabletRestorationTest {
    @Test
    void brushingAdvancesOneStageUntilRestored() {
        TabletContent content = TabletContent.lostChronicle(List.of("a"), TabletTextColor.NATURAL, false, false,
            TabletContent.NO_ORNAMENT, Identifier.parse("alviza:x"), UNREADABLE);
        for (RestorationStage next : List.of(EXPOSED, FRAGMENTARY, RESTORED)) {
            assertTrue(isEligible(content));
            // orElseThrow fails the test if advance gives empty for content that isEligible has
            // just accepted.
            content = advance(content).orElseThrow();
            assertEquals(next, content.restoration());
        }
        for (TabletContent done : List.of(content, TabletContent.BLANK))
            assertTrue(!isEligible(done) && advance(done).isEmpty());
    }
}
