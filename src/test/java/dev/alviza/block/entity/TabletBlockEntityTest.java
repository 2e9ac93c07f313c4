/*
 * Drives the tablet block entity's two locks directly, outside any world, with tick numbers
 * supplied by the test: an editing session held by one player and hand, and a restoration lock
 * held by one restorer. Each test builds a fresh blank tablet and a second one carrying Alex's
 * line "a"; loading the second one's saved data into the first changes its content from outside.
 * The tests show that expiry is inclusive, that each lock has one holder, and that only content
 * which really differs drops the locks.
 */
package dev.alviza.block.entity;

import static dev.alviza.block.entity.TabletBlockEntity.RestorationLock.*;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.alviza.*;
import dev.alviza.data.TabletContent;

import java.util.*;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TabletBlockEntityTest {
    final UUID alex = UUID.randomUUID(), bob = UUID.randomUUID();
    TabletBlockEntity tablet, written;

    @BeforeEach
    void create() {
        Play.game("fabric");
        var state = TabletFamilies.installedFamilies().get(0).standingBlock().get().defaultBlockState();
        tablet = new TabletBlockEntity(new BlockPos(0, 64, 0), state);
        written = new TabletBlockEntity(tablet.getBlockPos(), state);
        written.setContent(TabletContent.BLANK.withPlayerEdit(List.of("a"), TabletContent.NO_ORNAMENT, alex, "Alex"));
    }

    @Test
    void editingSessionExpiresInclusivelyAndBelongsToOnePlayer() {
        // A session begun at tick 100 for 200 ticks still holds at tick 300, so Bob is refused at
        // 300 while Alex's check at 300 passes.
        UUID first = tablet.beginEditing(alex, MAIN_HAND, 100, 200).orElseThrow();
        assertTrue(tablet.beginEditing(bob, MAIN_HAND, 300, 10).isEmpty());
        assertTrue(tablet.hasEditingSession(alex, first, MAIN_HAND, 300));
        assertFalse(tablet.hasEditingSession(alex, first, OFF_HAND, 300));
        // Alex beginning again at 150 with the off hand replaces the first session with a new ID,
        // so the old ID no longer matches, even for that hand.
        UUID second = tablet.beginEditing(alex, OFF_HAND, 150, 200).orElseThrow();
        assertNotEquals(first, second);
        assertFalse(tablet.hasEditingSession(alex, first, OFF_HAND, 150));
        // Clearing needs both the holder and the current ID; Bob's attempt and Alex's stale ID
        // both fail.
        assertFalse(tablet.clearEditingSession(bob, second) || tablet.clearEditingSession(alex, first));
        assertTrue(tablet.clearEditingSession(alex, second));
        // Once cleared, Bob can begin at 151, although Alex's second session would have run to
        // 350.
        assertTrue(tablet.beginEditing(bob, MAIN_HAND, 151, 10).isPresent());
    }

    @Test
    void sessionEndsOnExpiryOrChangedContent() {
        UUID session = tablet.beginEditing(alex, MAIN_HAND, 0, 10).orElseThrow();
        // Begun at 0 for 10, the session covers tick 10 and fails at 11.
        assertFalse(tablet.hasEditingSession(alex, session, MAIN_HAND, 11));
        assertFalse(tablet.hasEditingSession(alex, session, MAIN_HAND, 5)); // cleared, not merely expired
        session = tablet.beginEditing(alex, MAIN_HAND, 20, 10).orElseThrow();
        // Loading the written tablet's data changes the content, which ends the new session.
        tablet.loadWithComponents(written.saveCustomOnly(null));
        assertFalse(tablet.hasEditingSession(alex, session, MAIN_HAND, 21));
    }

    @Test
    void restorationLockExcludesEditorsAndOtherRestorers() {
        tablet.beginEditing(alex, MAIN_HAND, 0, 10);
        // Alex's session covers ticks 0 to 10, so Bob gets EDITING at 10; at 11 it has lapsed and
        // Bob acquires the lock.
        assertEquals(EDITING, tablet.beginRestoration(bob, MAIN_HAND, 10));
        assertEquals(ACQUIRED, tablet.beginRestoration(bob, MAIN_HAND, 11));
        assertTrue(tablet.beginEditing(alex, MAIN_HAND, 12, 10).isEmpty());
        // While Bob restores, Alex can neither edit nor restore.
        assertEquals(BUSY, tablet.beginRestoration(alex, MAIN_HAND, 13));
        assertEquals(ACQUIRED, tablet.beginRestoration(bob, MAIN_HAND, 15));
        // The count runs from Bob's latest begin at 15: tick 20 gives 5, and tick 14, before that
        // begin, gives 0.
        assertEquals(List.of(5L, 0L), List.of(tablet.restorationTicks(20), tablet.restorationTicks(14)));
        // Continuing needs the same player and the same hand.
        assertFalse(tablet.continueRestoration(alex, MAIN_HAND, 16) || tablet.continueRestoration(bob, OFF_HAND, 16));
        assertTrue(tablet.continueRestoration(bob, MAIN_HAND, 17) && tablet.continueRestoration(bob, MAIN_HAND, 19));
        // Not continued for more than 2 ticks: the lock is dropped.
        assertFalse(tablet.continueRestoration(bob, MAIN_HAND, 22));
        // After the lock drops, its tick count reads 0, and another player can acquire it in the
        // same tick.
        assertEquals(0, tablet.restorationTicks(22));
        assertEquals(ACQUIRED, tablet.beginRestoration(alex, MAIN_HAND, 22));
        // A loaded content change drops the restoration lock too.
        tablet.loadWithComponents(written.saveCustomOnly(null));
        assertFalse(tablet.continueRestoration(alex, MAIN_HAND, 23));
    }

    @Test
    void onlyARealContentChangeDropsTheLocks() {
        UUID session = tablet.beginEditing(alex, MAIN_HAND, 0, 100).orElseThrow();
        // Setting BLANK on a tablet that is already blank is no change, so Alex's session
        // survives.
        tablet.setContent(TabletContent.BLANK);
        assertTrue(tablet.hasEditingSession(alex, session, MAIN_HAND, 1));
        // Written content is a real change, so it ends Alex's session; otherwise Bob would get
        // EDITING here.
        tablet.setContent(written.content());
        assertEquals(ACQUIRED, tablet.beginRestoration(bob, MAIN_HAND, 2));
        // The same content again is no change, so Bob keeps his lock.
        tablet.setContent(written.content());
        assertTrue(tablet.continueRestoration(bob, MAIN_HAND, 3));
        // A null content reads back as BLANK; since blank differs from the written content, Bob's
        // lock drops and his tick count is 0.
        tablet.setContent(null);
        assertEquals(List.of(TabletContent.BLANK, 0L), List.of(tablet.content(), tablet.restorationTicks(4)));
    }
}
