/*
 * Carries the lines and ornament to copy from a rubbing onto a blank tablet, together with the
 * cost of doing so.
 */
package dev.alviza.rubbing;

import dev.alviza.data.RubbingContent;
import dev.alviza.data.TabletContent;
import dev.alviza.network.OrnamentSelection;

import java.util.List;
import java.util.Optional;

public record RubbingTemplate(List<String> lines, OrnamentSelection ornament) {
    public RubbingTemplate {
        lines = List.copyOf(lines);
    }

    public static int rubbingCost() {
        // Copying a rubbing onto a tablet always costs zero.
        return 0;
    }

    public static Optional<RubbingTemplate> forBlankTarget(TabletContent target, RubbingContent source) {
        // Only a canonical blank target can take a template; any existing content on the target
        // makes the result empty.
        if (!target.isCanonicalBlank()) {
            return Optional.empty();
        }
        return Optional.of(new RubbingTemplate(source.lines(), source.ornament()));
    }
}
