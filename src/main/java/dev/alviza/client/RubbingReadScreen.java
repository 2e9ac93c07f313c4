/*
 * Shows a rubbing as a paper-coloured panel. open() builds the screen around a RubbingReadView and
 * makes it the current screen, and init() adds a close button under the panel. Each frame,
 * extractRenderState() reads everything it draws from that view: the title, the carved lines, an
 * optional sigil, and the material, author and provenance captions. The screen keeps no state
 * beyond the view and does not pause the game.
 */
package dev.alviza.client;

import dev.alviza.client.render.TabletLineLayout;
import dev.alviza.data.RubbingProvenance;
import dev.alviza.network.OrnamentSelection;
import dev.alviza.render.TabletRenderLayout;
import dev.alviza.render.TabletSigil;
import dev.alviza.rubbing.RubbingReadView;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Read-only renderer for a rubbing. */
public final class RubbingReadScreen extends Screen {
	private static final int PANEL_WIDTH = 244;
	private static final int PANEL_HEIGHT = 176;
	private static final int PAPER = 0xFFF0DFB5;
	private static final int PAPER_EDGE = 0xFF8F7447;
	private static final int CHARCOAL = 0xFF302C28;
	private final RubbingReadView view;

	private RubbingReadScreen(RubbingReadView view) {
		super(Component.translatable("screen.alviza.read_rubbing"));
		this.view = view;
	}

	public static void open(RubbingReadView view) {
		Minecraft.getInstance().gui.setScreen(new RubbingReadScreen(view));
	}

	@Override
	protected void init() {
		// The close button is centred, 100 px wide, and sits 8 px below the panel's bottom edge.
		int panelTop = height / 2 - PANEL_HEIGHT / 2;
		addRenderableWidget(Button.builder(Component.translatable("screen.alviza.rubbing.close"), button -> onClose())
				.bounds(width / 2 - 50, panelTop + PANEL_HEIGHT + 8, 100, 20).build());
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		int left = width / 2 - PANEL_WIDTH / 2;
		int top = height / 2 - PANEL_HEIGHT / 2;
		graphics.centeredText(this.font, this.title, width / 2, top - 18, 0xFFFFFFFF);
		graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PAPER_EDGE);
		graphics.fill(left + 4, top + 4, left + PANEL_WIDTH - 4, top + PANEL_HEIGHT - 4, PAPER);
		view.title().ifPresent(title -> graphics.centeredText(this.font, Component.literal(title), width / 2, top + 10, 0xFF5A3E22));

		// Lines start 30 px below the panel top when a title is drawn at top + 10, and 20 px below
		// it otherwise.
		int linesTop = top + (view.title().isPresent() ? 30 : 20);
		TabletRenderLayout layout = TabletRenderLayout.forMaterial(view.sourceMaterial());
		for (int index = 0; index < view.lines().size(); index++) {
			TabletLineLayout line = TabletLineLayout.measure(view.lines().get(index), this.font, layout);
			// Lines wider than 190 px shrink to fit and narrower ones stay at 1.0. For example, a
			// 380 px line gets 190 / 380 = 0.5. Math.max(1, ...) keeps an empty line's zero width
			// from dividing by zero.
			float scale = Math.min(1.0f, 190.0f / Math.max(1, line.pixelWidth()));
			graphics.pose().pushMatrix();
			// The origin is moved to the screen centre before scaling, so drawing at -pixelWidth /
			// 2 keeps each line centred at any scale, with rows 20 px apart.
			graphics.pose().translate(width / 2.0f, linesTop + index * 20);
			graphics.pose().scale(scale, scale);
			graphics.text(this.font, line.text(), -line.pixelWidth() / 2, 0, CHARCOAL, false);
			graphics.pose().popMatrix();
		}

		if (view.ornament() == OrnamentSelection.MATERIAL_SIGIL) {
			// The sigil id always uses the alviza namespace, whatever namespace the
			// material has. Its path swaps "_tablet" for "_sigil", so "x_tablet" becomes
			// "x_sigil".
			Identifier sigilId = Identifier.fromNamespaceAndPath("alviza", view.sourceMaterial().getPath().replace("_tablet", "_sigil"));
			TabletSigil.resolve(view.sourceMaterial(), sigilId).ifPresent(sigil -> graphics.blit(RenderPipelines.GUI_TEXTURED,
					sigil.texture(), left + 12, top + 108, 0.0f, 0.0f, 16, 16, 16, 16, CHARCOAL));
			graphics.text(this.font, Component.translatable("screen.alviza.rubbing.sigil"), left + 34, top + 112, 0xFF6D5B48, false);
		}
		graphics.text(this.font, Component.translatable("screen.alviza.rubbing.material",
				Component.translatable("block.alviza." + view.sourceMaterial().getPath())), left + 12, top + 130, 0xFF6D5B48, false);
		view.authorName().ifPresent(name -> graphics.text(this.font, Component.translatable("screen.alviza.rubbing.author", name), left + 12, top + 144, 0xFF6D5B48, false));
		Component provenance = Component.translatable(view.provenance() == RubbingProvenance.AUTHENTIC_CHRONICLE
				? "screen.alviza.rubbing.authentic" : "screen.alviza.rubbing.copied");
		// With no author, the provenance line moves up into the author's row at 144; otherwise it
		// goes at 158.
		graphics.text(this.font, provenance, left + 12, top + (view.authorName().isPresent() ? 158 : 144), 0xFF5A4B3B, false);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public boolean isInGameUi() {
		return true;
	}
}
