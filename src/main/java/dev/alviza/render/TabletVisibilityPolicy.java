/*
 * Turns a tablet's origin and restoration stage into what may be shown. resolve gives
 * player-created tablets full visibility at any stage and otherwise maps the stage to a
 * Visibility, whose flags and line count drive rendering. The stage-only helpers answer the sigil,
 * line count, readability and tooltip questions without looking at origin.
 */
package dev.alviza.render;

import dev.alviza.data.RestorationStage;
import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletOrigin;

public final class TabletVisibilityPolicy {
	private TabletVisibilityPolicy() {
	}

	public static Visibility resolve(TabletContent content) {
		if (content.origin() == TabletOrigin.PLAYER_CREATED) {
			return Visibility.FULL;
		}
		// For a tablet that is not player-created, NOT_APPLICABLE maps to UNREADABLE here, while
		// visibleLineCount and isFullyReadable treat the same stage as fully readable.
		return switch (content.restoration()) {
			case NOT_APPLICABLE, UNREADABLE -> Visibility.UNREADABLE;
			case EXPOSED -> Visibility.EXPOSED;
			case FRAGMENTARY -> Visibility.FRAGMENTARY;
			case RESTORED -> Visibility.FULL;
		};
	}

	/**
	 * The sigil is hidden only for UNREADABLE and NOT_APPLICABLE.
	 */
	public static boolean isSigilVisible(RestorationStage stage) {
		return stage == RestorationStage.EXPOSED
				|| stage == RestorationStage.FRAGMENTARY
				|| stage == RestorationStage.RESTORED;
	}

	/**
	 * FRAGMENTARY shows two of the four lines, and EXPOSED shows none even though its sigil is
	 * visible.
	 */
	public static int visibleLineCount(RestorationStage stage) {
		return switch (stage) {
			case NOT_APPLICABLE, RESTORED -> TabletContent.LINE_COUNT;
			case FRAGMENTARY -> 2;
			case UNREADABLE, EXPOSED -> 0;
		};
	}

	public static boolean isFullyReadable(RestorationStage stage) {
		return stage == RestorationStage.RESTORED || stage == RestorationStage.NOT_APPLICABLE;
	}

	/**
	 * && binds tighter than ||, so a player-created tablet always qualifies. Any other tablet
	 * needs authenticity, a present lost chronicle and the RESTORED stage, all three together.
	 */
	public static boolean canCreateRubbing(TabletContent content) {
		return content.origin() == TabletOrigin.PLAYER_CREATED
				|| content.authentic()
				&& content.lostChronicle().isPresent()
				&& content.restoration() == RestorationStage.RESTORED;
	}

	/**
	 * NOT_APPLICABLE reports the player-created tooltip, and every other stage maps to the
	 * constant of the same name.
	 */
	public static TooltipVisibility tooltipVisibility(RestorationStage stage) {
		return switch (stage) {
			case NOT_APPLICABLE -> TooltipVisibility.PLAYER_CREATED;
			case UNREADABLE -> TooltipVisibility.UNREADABLE;
			case EXPOSED -> TooltipVisibility.EXPOSED;
			case FRAGMENTARY -> TooltipVisibility.FRAGMENTARY;
			case RESTORED -> TooltipVisibility.RESTORED;
		};
	}

	/**
	 * Each constant fixes whether the inscription and the sigil are drawn and how many lines show.
	 * EXPOSED draws only the sigil, and FULL shows all LINE_COUNT lines.
	 */
	public enum Visibility {
		UNREADABLE(false, false, 0),
		EXPOSED(false, true, 0),
		FRAGMENTARY(true, true, 2),
		FULL(true, true, TabletContent.LINE_COUNT);

		private final boolean rendersInscription;
		private final boolean rendersSigil;
		private final int visibleLineCount;

		Visibility(boolean rendersInscription, boolean rendersSigil, int visibleLineCount) {
			this.rendersInscription = rendersInscription;
			this.rendersSigil = rendersSigil;
			this.visibleLineCount = visibleLineCount;
		}

		public boolean rendersInscription() {
			return rendersInscription;
		}

		public boolean rendersSigil() {
			return rendersSigil;
		}

		public int visibleLineCount() {
			return visibleLineCount;
		}
	}

	public enum TooltipVisibility {
		PLAYER_CREATED,
		UNREADABLE,
		EXPOSED,
		FRAGMENTARY,
		RESTORED
	}
}
