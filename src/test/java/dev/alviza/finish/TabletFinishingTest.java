/*
 * Checks TabletFinishing's dye, glow and seal steps on tablet content. Each step returns the new
 * content, or empty when it would change nothing or is not allowed. A carved player tablet takes
 * each finish once, sealed content refuses dye and glow changes, and blank or lost chronicle
 * content refuses every step.
 */
package dev.alviza.finish;

import static dev.alviza.finish.TabletFinishing.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.alviza.data.*;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeColor;

import org.junit.jupiter.api.Test;

class TabletFinishingTest {
    static TabletContent carved(List<String> lines, Identifier ornament) {
        return TabletContent.playerCreated(lines, TabletTextColor.NATURAL, false, false, ornament, Optional.empty());
    }

    @Test
    void finishesChangeCarvedPlayerTabletsOnce() {
        TabletContent carved = carved(List.of("a"), TabletContent.NO_ORNAMENT), glowing = addGlow(carved).orElseThrow();
        assertEquals(TabletTextColor.LIGHT_BLUE, dye(carved, DyeColor.LIGHT_BLUE).orElseThrow().textColor());
        // Dyeing text the color it already has is refused.
        assertTrue(dye(carved.withTextColor(TabletTextColor.RED), DyeColor.RED).isEmpty());
        assertTrue(glowing.glowing() && addGlow(glowing).isEmpty() && removeGlow(carved).isEmpty());
        assertFalse(removeGlow(glowing).orElseThrow().glowing());
        TabletContent sealed = seal(carved).orElseThrow();
        assertTrue(sealed.sealed() && seal(sealed).isEmpty() && unseal(carved).isEmpty());
        assertFalse(unseal(sealed).orElseThrow().sealed());
        // Even removing glow is refused once the content is sealed.
        assertTrue(dye(sealed, DyeColor.RED).isEmpty() && addGlow(sealed).isEmpty() && removeGlow(glowing.withSealed(true)).isEmpty());
        // An ornament alone counts as carved.
        assertTrue(seal(carved(List.of(), Identifier.parse("alviza:tuff_sigil"))).isPresent());
    }

    @Test
    void blankAndChronicleTabletsRefuseFinishes() {
        // The chronicle is restored and has a line, yet it still refuses every finish; only its
        // origin differs from a carved tablet.
        TabletContent chronicle = TabletContent.lostChronicle(List.of("a"), TabletTextColor.NATURAL, false, false,
            TabletContent.NO_ORNAMENT, Identifier.parse("alviza:x"), RestorationStage.RESTORED);
        // The origin's name labels whichever case fails.
        for (TabletContent content : List.of(TabletContent.BLANK, chronicle))
            assertTrue(dye(content, DyeColor.RED).isEmpty() && addGlow(content).isEmpty() && seal(content).isEmpty()
                && unseal(content.withSealed(true)).isEmpty(), content.origin().name());
    }
}
