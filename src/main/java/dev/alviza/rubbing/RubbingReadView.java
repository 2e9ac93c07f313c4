/*
 * An immutable snapshot of a rubbing's readable text, source material, ornament, optional title
 * and author, and provenance, for passing to a reading screen.
 */
package dev.alviza.rubbing;

import dev.alviza.data.RubbingContent;
import dev.alviza.data.RubbingProvenance;
import dev.alviza.network.OrnamentSelection;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public record RubbingReadView(List<String> lines, Identifier sourceMaterial, OrnamentSelection ornament,
        Optional<String> title, Optional<String> authorName, RubbingProvenance provenance) {
    public RubbingReadView {
        // The lines are copied into an unmodifiable list, and null optionals become empty so
        // readers never need a null check.
        lines = List.copyOf(lines);
        title = title == null ? Optional.empty() : title;
        authorName = authorName == null ? Optional.empty() : authorName;
    }

    public static RubbingReadView from(RubbingContent content) {
        // The content's source title and source author name become this view's title and
        // authorName.
        return new RubbingReadView(content.lines(), content.sourceMaterial(), content.ornament(),
                content.sourceTitle(), content.sourceAuthorName(), content.provenance());
    }
}
