/*
 * Chooses between two tooltip layouts for tablet content. Canonical blanks get no lines. Authentic
 * Lost Chronicle tablets get a layout gated by restoration visibility. All other content,
 * including non-authentic Lost Chronicle tablets, gets the ordinary layout with a preview, line
 * count, color, flags, sigil and author. Both layouts reuse truncate for previews and return
 * unmodifiable lists.
 */
package dev.alviza.item;

import dev.alviza.chronicle.LostChronicles;
import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletOrigin;
import dev.alviza.data.TabletTextColor;
import dev.alviza.render.TabletVisibilityPolicy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Color-coded tooltip lines for ordinary and Lost Chronicle tablets. */
public final class TabletTooltip {
    /**
     * Maximum preview length in code points, with the ellipsis counted as one of them.
     */
    private static final int PREVIEW_CODE_POINTS = 40;

    private TabletTooltip() {}

    public static List<Component> lines(TabletContent content) {
        // A canonical blank tablet shows no tooltip lines at all.
        if (content.isCanonicalBlank()) return List.of();
        // Both conditions are required. A Lost Chronicle tablet that is not authentic takes the
        // ordinary path below.
        if (content.origin() == TabletOrigin.LOST_CHRONICLE && content.authentic())
            return ancientLines(content);

        var result = new ArrayList<Component>();
        content.lines().stream().filter(line -> !line.isEmpty()).findFirst()
                .ifPresent(line -> result.add(
                        Component.literal(truncate(line)).withStyle(ChatFormatting.GRAY)));
        long nonEmpty = content.lines().stream().filter(line -> !line.isEmpty()).count();
        result.add(Component.translatable("tooltip.alviza.lines", nonEmpty)
                .withStyle(ChatFormatting.DARK_GRAY));
        // Dyed colors reuse the vanilla dye item name. For example, serialized name "red" gives
        // "item.minecraft.red_dye". NATURAL uses its own key.
        Component colorName = content.textColor() == TabletTextColor.NATURAL
                ? Component.translatable("tooltip.alviza.natural")
                : Component.translatable("item.minecraft." + content.textColor().getSerializedName() + "_dye");
        result.add(Component.translatable("tooltip.alviza.color", colorName)
                .withStyle(ChatFormatting.DARK_GRAY));
        if (content.glowing()) {
            result.add(Component.translatable("tooltip.alviza.glowing")
                    .withStyle(ChatFormatting.AQUA));
        }
        if (content.sealed()) {
            result.add(Component.translatable("tooltip.alviza.sealed")
                    .withStyle(ChatFormatting.GOLD));
        }
        // Any ornament other than NO_ORNAMENT shows the sigil line.
        if (!TabletContent.NO_ORNAMENT.equals(content.ornament())) {
            result.add(Component.translatable("tooltip.alviza.material_sigil")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        content.authorName().ifPresent(author -> result.add(
                Component.translatable("tooltip.alviza.author", author)
                        .withStyle(ChatFormatting.DARK_GRAY)));
        return List.copyOf(result);
    }

    private static List<Component> ancientLines(TabletContent content) {
        var result = new ArrayList<Component>();
        // Each visibility stage reveals more detail. Unreadable, exposed and fragmentary stages
        // show progress 0, 1 and 2, and restored shows completion.
        switch (TabletVisibilityPolicy.tooltipVisibility(content.restoration())) {
            case UNREADABLE -> {
                result.add(Component.translatable("tooltip.alviza.ancient.unreadable")
                        .withStyle(ChatFormatting.GRAY));
                result.add(Component.translatable("tooltip.alviza.restoration.progress", 0)
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            case EXPOSED -> {
                result.add(Component.translatable("tooltip.alviza.ancient.exposed")
                        .withStyle(ChatFormatting.GRAY));
                addSigil(content, result);
                result.add(Component.translatable("tooltip.alviza.restoration.progress", 1)
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            case FRAGMENTARY -> {
                // Only the first two lines are considered. If both are empty, no preview is shown,
                // even when later lines hold text.
                content.lines().stream().limit(2).filter(line -> !line.isEmpty()).findFirst()
                        .ifPresent(line -> result.add(Component.literal(truncate(line))
                                .withStyle(ChatFormatting.GRAY)));
                result.add(Component.translatable("tooltip.alviza.ancient.fragmentary")
                        .withStyle(ChatFormatting.DARK_GRAY));
                result.add(Component.translatable("tooltip.alviza.restoration.progress", 2)
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            case RESTORED -> {
                // Only a fully restored tablet shows its title.
                result.add(Component.literal(LostChronicles.visibleTitle(content))
                        .withStyle(ChatFormatting.GOLD));
                content.lines().stream().filter(line -> !line.isEmpty()).findFirst()
                        .ifPresent(line -> result.add(Component.literal(truncate(line))
                                .withStyle(ChatFormatting.GRAY)));
                result.add(Component.translatable("tooltip.alviza.ancient.restored")
                        .withStyle(ChatFormatting.DARK_AQUA));
                addSigil(content, result);
                result.add(Component.translatable("tooltip.alviza.authentic")
                        .withStyle(ChatFormatting.GOLD));
                result.add(Component.translatable("tooltip.alviza.restoration.complete")
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            // Content on this path is an authentic Lost Chronicle, so a PLAYER_CREATED result from
            // the policy is treated as a broken invariant and throws.
            case PLAYER_CREATED -> throw new IllegalStateException("Ancient tooltip received ordinary content");
        }
        return List.copyOf(result);
    }

    /**
     * Same sigil rule as the ordinary layout, shared by the exposed and restored stages.
     */
    private static void addSigil(TabletContent content, List<Component> result) {
        if (!TabletContent.NO_ORNAMENT.equals(content.ornament())) {
            result.add(Component.translatable("tooltip.alviza.material_sigil")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    /**
        Truncate on code-point boundaries so a supplementary-plane glyph is never split.
    */
    private static String truncate(String value) {
        int codePoints = value.codePointCount(0, value.length());
        if (codePoints <= PREVIEW_CODE_POINTS) return value;
        // The text keeps the first 39 code points, and the ellipsis makes 40. For example, a
        // 45-code-point line becomes 39 code points plus "…". A line of exactly 40 is returned
        // unchanged by the check above.
        int end = value.offsetByCodePoints(0, PREVIEW_CODE_POINTS - 1);
        return value.substring(0, end) + "…";
    }
}
