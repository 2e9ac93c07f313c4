/*
 * Checks that a blank tablet is fully visible and allows rubbings, while a lost chronicle's
 * visibility follows its restoration stage and allows a rubbing only once RESTORED.
 */
package dev.alviza.render;

import static dev.alviza.render.TabletVisibilityPolicy.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.alviza.data.*;

import java.util.List;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class TabletVisibilityPolicyTest {
    @Test
    void visibilityAndRubbingsFollowOriginAndStage() {
        assertTrue(resolve(TabletContent.BLANK) == Visibility.FULL && canCreateRubbing(TabletContent.BLANK));
        List<Visibility> expected = List.of(Visibility.UNREADABLE, Visibility.EXPOSED, Visibility.FRAGMENTARY, Visibility.FULL);
        // Takes the four stages after ordinal 0; each maps to expected at ordinal minus 1, so the
        // stage at ordinal 2 must resolve to EXPOSED.
        for (RestorationStage stage : List.of(RestorationStage.values()).subList(1, 5)) {
            TabletContent chronicle = TabletContent.lostChronicle(List.of("a"), TabletTextColor.NATURAL, false, false,
                TabletContent.NO_ORNAMENT, Identifier.parse("alviza:x"), stage);
            assertEquals(expected.get(stage.ordinal() - 1), resolve(chronicle), stage.name());
            assertEquals(stage == RestorationStage.RESTORED, canCreateRubbing(chronicle), stage.name());
        }
    }
}
