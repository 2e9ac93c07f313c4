/*
 * Holds the stage rules for restoring lost-chronicle tablets. isEligible decides whether a tablet
 * can be brushed, and advance moves its content exactly one stage forward.
 */
package dev.alviza.restoration;

import dev.alviza.data.RestorationStage;
import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletOrigin;

import java.util.Optional;

public final class TabletRestoration {
    /**
     * The number of brushing ticks one stage needs; the restoration service compares the tablet's
     * elapsed restoration ticks with this value.
     */
    public static final int CYCLE_TICKS = 20;

    private TabletRestoration() {
    }

    public static boolean isEligible(TabletContent content) {
        // Only authentic lost-chronicle tablets that name a chronicle and are still partly
        // unrestored qualify.
        return content.origin() == TabletOrigin.LOST_CHRONICLE && content.authentic()
                && content.lostChronicle().isPresent()
                && content.restoration() != RestorationStage.NOT_APPLICABLE
                && content.restoration() != RestorationStage.RESTORED;
    }

    public static Optional<TabletContent> advance(TabletContent content) {
        if (!isEligible(content)) {
            return Optional.empty();
        }
        // The order is UNREADABLE, EXPOSED, FRAGMENTARY, RESTORED; ineligible stages never reach
        // this switch.
        RestorationStage next = switch (content.restoration()) {
            case UNREADABLE -> RestorationStage.EXPOSED;
            case EXPOSED -> RestorationStage.FRAGMENTARY;
            case FRAGMENTARY -> RestorationStage.RESTORED;
            case NOT_APPLICABLE, RESTORED -> null;
        };
        return next == null ? Optional.empty() : Optional.of(content.withRestoration(next));
    }

    public static int durabilityCost(boolean stageCompleted) {
        // A finished stage costs one point of brush durability; an unfinished one costs none.
        return stageCompleted ? 1 : 0;
    }
}
