/*
 * Checks the tooltip lines built for lost chronicle content at each restoration stage, as
 * translatable keys under tooltip.alviza mixed with literal text. It also checks the private
 * preview truncation, which it reaches through reflection. The sample's first line is empty, so
 * the preview line reads "b".
 */
package dev.alviza.item;

import static dev.alviza.data.RestorationStage.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.alviza.chronicle.LostChronicles;
import dev.alviza.data.*;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class TabletTooltipTest {
    static Component key(String key, Object... args) {
        return Component.translatable("tooltip.alviza." + key, args);
    }

    static List<Component> tooltip(RestorationStage stage) {
        // For alviza:x the restored tooltip shows LostChronicles.UNKNOWN_TITLE as its title.
        return TabletTooltip.lines(TabletContent.lostChronicle(List.of("", "b", "c", "d"), TabletTextColor.NATURAL,
            false, false, Identifier.parse("alviza:tuff_sigil"), Identifier.parse("alviza:x"), stage));
    }

    @Test
    void previewKeeps40CodePointsAndNeverSplitsASurrogatePair() throws Exception {
        // Tablet lines stop at 32 code points, so the preview limit is reached only through the method itself.
        Method truncate = TabletTooltip.class.getDeclaredMethod("truncate", String.class);
        truncate.setAccessible(true);
        String smile = "\uD83D\uDE00";
        // Forty emoji are 80 chars but 40 code points, so they are kept whole.
        assertEquals(smile.repeat(40), truncate.invoke(null, smile.repeat(40)));
        // 41 code points become 39 and an ellipsis, 40 in all.
        assertEquals(smile.repeat(39) + "\u2026", truncate.invoke(null, smile.repeat(41)));
        // 38 letters and 7 emoji make 45 code points; the cut keeps 38 letters, one emoji and an
        // ellipsis, and never leaves half a pair.
        assertEquals("a".repeat(38) + smile + "\u2026", truncate.invoke(null, "a".repeat(38) + smile.repeat(7)));
    }

    @Test
    void chronicleTooltipShowsOnlyWhatTheStageReveals() {
        // Progress counts 0, 1 and 2 for the first three stages. Exposed shows the sigil but no
        // text, fragmentary shows text but no sigil, and restored shows both.
        assertEquals(List.of(key("ancient.unreadable"), key("restoration.progress", 0)), tooltip(UNREADABLE));
        assertEquals(List.of(key("ancient.exposed"), key("material_sigil"), key("restoration.progress", 1)), tooltip(EXPOSED));
        assertEquals(List.of(Component.literal("b"), key("ancient.fragmentary"), key("restoration.progress", 2)), tooltip(FRAGMENTARY));
        assertEquals(List.of(Component.literal(LostChronicles.UNKNOWN_TITLE), Component.literal("b"), key("ancient.restored"),
            key("material_sigil"), key("authentic"), key("restoration.complete")), tooltip(RESTORED));
    }
}
