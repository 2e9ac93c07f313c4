/*
 * Turns stored rubbing content into an ordered, immutable list of styled tooltip lines.
 */
package dev.alviza.item;

import dev.alviza.data.RubbingContent;
import dev.alviza.data.RubbingProvenance;
import dev.alviza.network.OrnamentSelection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public final class RubbingTooltip {
    private RubbingTooltip() {}

    /**
     * Lines appear in a fixed order: optional title, the first non-empty text line, material, line
     * count, optional sigil, optional author, then provenance. The material, count and provenance
     * lines are always present.
     */
    public static List<Component> lines(RubbingContent content) {
        var result = new ArrayList<Component>();
        content.sourceTitle().ifPresent(title -> result.add(
                Component.literal(title).withStyle(ChatFormatting.GOLD)));
        // Empty lines are skipped, so a rubbing whose first line is blank previews its second.
        // When every line is empty, no preview is added.
        content.lines().stream().filter(line -> !line.isEmpty()).findFirst()
                .ifPresent(first -> result.add(Component.literal(first).withStyle(ChatFormatting.GRAY)));
        // The material name key comes from the source material path. For example, path "granite"
        // gives "block.alviza.granite".
        result.add(Component.translatable(
                        "tooltip.alviza.rubbing.material",
                        Component.translatable("block.alviza." + content.sourceMaterial().getPath())
                ).withStyle(ChatFormatting.DARK_GRAY));
        // Only non-empty lines are counted. For example, lines "a", "", "b" give a count of 2.
        long lines = content.lines().stream().filter(line -> !line.isEmpty()).count();
        result.add(Component.translatable("tooltip.alviza.rubbing.lines", lines)
                .withStyle(ChatFormatting.DARK_GRAY));
        // Only MATERIAL_SIGIL adds the sigil line. Any other ornament value adds nothing.
        if (content.ornament() == OrnamentSelection.MATERIAL_SIGIL) {
            result.add(Component.translatable("tooltip.alviza.material_sigil")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        content.sourceAuthorName().ifPresent(author -> result.add(
                Component.translatable("tooltip.alviza.rubbing.author", author)
                        .withStyle(ChatFormatting.DARK_GRAY)));
        // Every provenance other than AUTHENTIC_CHRONICLE is labelled as copied.
        result.add(Component.translatable(content.provenance() == RubbingProvenance.AUTHENTIC_CHRONICLE
                        ? "tooltip.alviza.rubbing.authentic"
                        : "tooltip.alviza.rubbing.copied")
                .withStyle(ChatFormatting.DARK_AQUA));
        // The returned list is an unmodifiable copy, so callers cannot change it.
        return List.copyOf(result);
    }
}
