/*
 * Checks the text scale that TabletLineLayout.scaleForWidth picks for a line width under the
 * fallback layout, and whether the line fits at that scale. Widths up to 100 keep 0.00675; a width
 * of 200 shrinks to 0.00375, or 0.75 wide in all; the scale never drops below 0.0026, so a width
 * of 1000 still spans 2.6 and does not fit.
 */
package dev.alviza.client.render;

import static dev.alviza.client.render.TabletLineLayout.scaleForWidth;
import static org.junit.jupiter.api.Assertions.*;

import dev.alviza.render.TabletRenderLayout;

import org.junit.jupiter.api.Test;

class TabletLineLayoutTest {
    static final TabletRenderLayout LAYOUT = TabletRenderLayout.FALLBACK;

    static boolean fits(int width) {
        return new TabletLineLayout(null, width, scaleForWidth(width, LAYOUT), 1f).fits(LAYOUT);
    }

    @Test
    void scaleShrinksToFitBetweenMinimumAndNormal() {
        assertEquals(0.00675f, scaleForWidth(0, LAYOUT));
        assertEquals(0.00675f, scaleForWidth(100, LAYOUT));
        assertEquals(0.00375f, scaleForWidth(200, LAYOUT), 1e-7f);
        assertEquals(0.0026f, scaleForWidth(1000, LAYOUT));
        assertTrue(fits(200) && fits(100));
        assertFalse(fits(1000));
    }
}
