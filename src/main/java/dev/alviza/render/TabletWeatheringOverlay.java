/*
 * Looks up the weathering overlay texture for a tablet material at a restoration stage. It returns
 * empty when the material is not a known tablet family member or the stage shows no weathering.
 */
package dev.alviza.render;

import dev.alviza.TabletFamilies;
import dev.alviza.data.RestorationStage;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public record TabletWeatheringOverlay(Identifier texture, RestorationStage stage) {
    public static Optional<TabletWeatheringOverlay> resolve(Identifier material, RestorationStage restoration) {
        // Only the identifier's path is compared with each family entry id, so the namespace plays
        // no part in the match.
        if (TabletFamilies.MATERIALS.stream().noneMatch(entry -> entry.id().equals(material.getPath()))) {
            return Optional.empty();
        }
        // Less restoration means heavier weathering. RESTORED and NOT_APPLICABLE map to null,
        // which gives no overlay.
        String severity = switch (restoration) {
            case UNREADABLE -> "heavy";
            case EXPOSED -> "medium";
            case FRAGMENTARY -> "light";
            case RESTORED, NOT_APPLICABLE -> null;
        };
        if (severity == null) {
            return Optional.empty();
        }
        // Every "_tablet" is removed. For example, "basalt_tablet" at EXPOSED maps to
        // alviza:textures/weathering/basalt_medium.png.
        String materialName = material.getPath().replace("_tablet", "");
        return Optional.of(new TabletWeatheringOverlay(Identifier.fromNamespaceAndPath("alviza", "textures/weathering/" + materialName + "_" + severity + ".png"), restoration));
    }
}
