/*
 * Holds the rules for finishing a tablet's inscription as pure functions over TabletContent. Each
 * transition returns the new content, or empty when the change is not allowed or would change
 * nothing, so callers can tell whether to charge for it. Dye and glow need a player-created,
 * finishable, unsealed inscription. Seal and unseal need a player-created, finishable one and
 * differ only in which sealed state they accept. Cost helpers turn acceptance into item use.
 */
package dev.alviza.finish;

import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletOrigin;
import dev.alviza.data.TabletTextColor;

import java.util.Optional;

import net.minecraft.world.item.DyeColor;

public final class TabletFinishing {
    private TabletFinishing() {}

    public static Optional<TabletContent> dye(TabletContent content, DyeColor dye) {
        // Maps by enum constant name, so TabletTextColor needs a constant for every DyeColor name;
        // otherwise valueOf throws IllegalArgumentException.
        TabletTextColor color = TabletTextColor.valueOf(dye.name());
        // Applying the color the tablet already has is rejected, so redyeing with the same dye
        // consumes nothing.
        return mutableInscription(content) && content.textColor() != color
                ? Optional.of(content.withTextColor(color))
                : Optional.empty();
    }

    public static Optional<TabletContent> addGlow(TabletContent content) {
        return mutableInscription(content) && !content.glowing()
                ? Optional.of(content.withGlowing(true))
                : Optional.empty();
    }

    public static Optional<TabletContent> removeGlow(TabletContent content) {
        return mutableInscription(content) && content.glowing()
                ? Optional.of(content.withGlowing(false))
                : Optional.empty();
    }

    public static Optional<TabletContent> seal(TabletContent content) {
        return playerCreated(content) && content.hasFinishableInscription() && !content.sealed()
                ? Optional.of(content.withSealed(true))
                : Optional.empty();
    }

    public static Optional<TabletContent> unseal(TabletContent content) {
        return playerCreated(content) && content.hasFinishableInscription() && content.sealed()
                ? Optional.of(content.withSealed(false))
                : Optional.empty();
    }

    /**
     * Returns 1 for an accepted change outside creative mode and 0 otherwise; for example, an
     * accepted change in creative costs 0.
     */
    public static int consumableCost(boolean accepted, boolean creative) {
        return accepted && !creative ? 1 : 0;
    }

    /**
     * The axe loses 1 durability per accepted unseal, whatever the game mode.
     */
    public static int axeDamage(boolean accepted) {
        return accepted ? 1 : 0;
    }

    /**
     * Only unsealed inscriptions can change color or glow, so sealing freezes both.
     */
    private static boolean mutableInscription(TabletContent content) {
        return playerCreated(content) && content.hasFinishableInscription() && !content.sealed();
    }

    /**
     * Content with any other origin, authentic content, or content tied to a lost chronicle is
     * never finished.
     */
    private static boolean playerCreated(TabletContent content) {
        return content.origin() == TabletOrigin.PLAYER_CREATED
                && !content.authentic()
                && content.lostChronicle().isEmpty();
    }
}
