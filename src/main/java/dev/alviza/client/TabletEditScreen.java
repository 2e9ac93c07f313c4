/*
 * Lets the player edit a tablet's four lines, choose an ornament, and report the result through
 * TabletEditClient. The constructor copies the payload's lines into a mutable array. init() wires
 * a TextFieldHelper to whichever entry selectedLine points at, so key, mouse and render code all
 * act on that shared index. Done sends a submit payload, while Escape, onClose and removed() send
 * a cancel. The completed flag stops a cancel from following a submit or an earlier cancel. Text
 * input starts in init and stops in removed.
 */
package dev.alviza.client;

import dev.alviza.client.render.TabletLineLayout;
import dev.alviza.data.TabletContent;
import dev.alviza.network.CancelTabletEditPayload;
import dev.alviza.network.OpenTabletEditorPayload;
import dev.alviza.network.OrnamentSelection;
import dev.alviza.network.SubmitTabletEditPayload;
import dev.alviza.render.TabletRenderLayout;
import dev.alviza.render.TabletSigil;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.TextCursorUtils;
import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Util;

/** Four-line tablet carving editor. */
public final class TabletEditScreen extends Screen {
	private static final int PANEL_WIDTH = 260;
	private static final int PANEL_HEIGHT = 142;
	private static final int LINE_SPACING = 20;
	private final OpenTabletEditorPayload opening;
	private final TabletRenderLayout layout;
	private final String[] lines;
	private OrnamentSelection ornament;
	private int selectedLine;
	private TextFieldHelper field;
	private long cursorBlinkStart;
	private boolean completed;

	public TabletEditScreen(OpenTabletEditorPayload opening) {
		super(Component.translatable("screen.alviza.edit_tablet"));
		this.opening = opening;
		this.layout = TabletRenderLayout.forMaterial(opening.materialId());
		this.lines = opening.lines().toArray(String[]::new);
		this.ornament = opening.ornament();
	}

	@Override
	protected void init() {
		// Text input stays active while this screen is open; removed() stops it.
		minecraft.textInputManager().startTextInput();
		this.cursorBlinkStart = Util.getMillis();
		// The getter and setter read selectedLine at call time, so changing the selected line
		// retargets the field without building a new helper. The validator refuses any edit whose
		// result is not a safe plain line or runs past MAX_LINE_CODE_POINTS code points.
		this.field = new TextFieldHelper(
				() -> lines[selectedLine],
				value -> lines[selectedLine] = value,
				TextFieldHelper.createClipboardGetter(minecraft),
				TextFieldHelper.createClipboardSetter(minecraft),
				TabletEditScreen::isValidClientLine);
		int buttonsY = height / 2 + 92;
		// The button starts at the payload's ornament and writes each change into the field that
		// rendering reads and done() submits.
		addRenderableWidget(CycleButton.builder((OrnamentSelection value) -> Component.translatable(value == OrnamentSelection.NONE
						? "screen.alviza.ornament.none" : "screen.alviza.ornament.material_sigil"), ornament)
				.withValues(OrnamentSelection.values())
				.create(width / 2 - 100, buttonsY - 26, 200, 20, Component.translatable("screen.alviza.ornament"),
						(button, value) -> ornament = value));
		addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> done())
				.bounds(width / 2 - 100, buttonsY, 98, 20).build());
		addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, button -> cancel())
				.bounds(width / 2 + 2, buttonsY, 98, 20).build());
	}

	private static boolean isValidClientLine(String value) {
		// Length is counted in code points, not chars, so a surrogate pair counts as one
		// character.
		return TabletContent.isSafePlainLine(value) && value.codePointCount(0, value.length()) <= TabletContent.MAX_LINE_CODE_POINTS;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (event.isEscape()) {
			cancel();
			return true;
		}
		if (event.isUp()) {
			// Adding 3 and masking with & 3 moves up one row and wraps without going negative: row
			// 0 becomes 3, and row 2 becomes 1.
			selectLine((selectedLine + 3) & 3);
			return true;
		}
		if (event.isDown() || event.isConfirmation()) {
			// Down or Enter moves down one row and wraps, so row 3 becomes 0.
			selectLine((selectedLine + 1) & 3);
			return true;
		}
		// Any other key goes first to the field for editing, cursor movement and clipboard, and
		// only then to the default screen handling.
		return field.keyPressed(event) || super.keyPressed(event);
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		return field.charTyped(event);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		int top = height / 2 - 50;
		// The row is found from the same top as linesTop in rendering. For example, a click 45 px
		// below it gives floor(45 / 20) = 2, the third line. Clicks above the top floor to
		// negative rows and are rejected.
		int line = (int) Math.floor((event.y() - top) / LINE_SPACING);
		if (event.button() == 0 && line >= 0 && line < TabletContent.LINE_COUNT
				&& event.x() >= width / 2.0 - 110.0 && event.x() <= width / 2.0 + 110.0) {
			selectLine(line);
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	private void selectLine(int line) {
		selectedLine = line;
		// Moving the cursor to the end and restarting the blink timer happens on every line
		// change, whether by key or by click.
		field.setCursorToEnd();
		cursorBlinkStart = Util.getMillis();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		int left = width / 2 - PANEL_WIDTH / 2;
		// The panel is raised 18 px above centre to leave room for the buttons below it.
		int top = height / 2 - PANEL_HEIGHT / 2 - 18;
		graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xF0201B18);
		graphics.fill(left + 3, top + 3, left + PANEL_WIDTH - 3, top + PANEL_HEIGHT - 3, layout.previewStoneColor());
		FormattedCharSequence titleText = title.getVisualOrderText();
		graphics.text(font, titleText, width / 2 - font.width(titleText) / 2, top + 10, 0xFFF5E7C8, false);
		graphics.text(font, Component.translatable("block.alviza." + opening.materialId().getPath()),
				left + 10, top + PANEL_HEIGHT - 13, layout.naturalColor(), false);
		if (ornament == OrnamentSelection.MATERIAL_SIGIL) {
			TabletSigil.resolve(opening.materialId(), Identifier.fromNamespaceAndPath("alviza",
					opening.materialId().getPath().replace("_tablet", "_sigil"))).ifPresent(sigil -> graphics.blit(RenderPipelines.GUI_TEXTURED,
					sigil.texture(), left + 12, top + 10, 0.0f, 0.0f, 16, 16, 16, 16,
					layout.naturalColor()));
		}
		int linesTop = height / 2 - 50;
		for (int index = 0; index < TabletContent.LINE_COUNT; index++) {
			int y = linesTop + index * LINE_SPACING;
			if (index == selectedLine) {
				graphics.fill(width / 2 - 112, y - 4, width / 2 + 112, y + 13, 0x60483F32);
			}
			TabletLineLayout lineLayout = TabletLineLayout.measure(lines[index], font, layout);
			// The preview scale comes from the layout's own ratio, not from the 190 px fit that
			// the read screen uses.
			float previewScale = lineLayout.scaleRatio();
			graphics.pose().pushMatrix();
			graphics.pose().translate(width / 2.0f, y);
			graphics.pose().scale(previewScale, previewScale);
			graphics.text(font, lineLayout.text(), -lineLayout.pixelWidth() / 2, 0, layout.naturalColor(), false);
			graphics.pose().popMatrix();
			// The cursor is drawn at the scaled glyph boundary of the selected line.
			if (index == selectedLine && TextCursorUtils.isCursorVisible(
					Util.getMillis() - cursorBlinkStart)) {
				// The cursor position is clamped into the selected line's length before it is used
				// for the substring.
				int cursor = Math.max(0, Math.min(field.getCursorPos(), lines[index].length()));
				// Example: with a pixel width of 100, a scale of 0.5 and a 40 px prefix, the
				// cursor lands at centre − 25 + 20, which is 5 px left of centre.
				float cursorX = width / 2.0f - lineLayout.pixelWidth() * previewScale / 2.0f
						+ font.width(lines[index].substring(0, cursor)) * previewScale;
				// The cursor is one pixel wide and 9 × scale tall, rounded, and never shorter than
				// 1 px.
				graphics.fill(Math.round(cursorX), y - 1, Math.round(cursorX) + 1,
						y + Math.max(1, Math.round(9 * previewScale)), layout.naturalColor());
			}
		}
		// The counter counts code points the same way the validator does, so it shows the same
		// limit the field enforces.
		int count = lines[selectedLine].codePointCount(0, lines[selectedLine].length());
		graphics.centeredText(font, Component.translatable("screen.alviza.character_count",
				count, TabletContent.MAX_LINE_CODE_POINTS), width / 2, linesTop + 82, 0xFFD8C9AD);
	}

	private void done() {
		completed = true;
		// Setting completed before the screen closes means the removed() call that follows sends
		// no cancel after this submit.
		TabletEditClient.send(new SubmitTabletEditPayload(opening.pos(), opening.sessionId(), opening.hand(), List.of(lines), ornament));
		minecraft.gui.setScreen(null);
	}

	private void cancel() {
		// The guard ensures repeated cancels, or a cancel after done(), send nothing more.
		if (!completed) {
			completed = true;
			TabletEditClient.send(new CancelTabletEditPayload(opening.pos(), opening.sessionId()));
		}
		minecraft.gui.setScreen(null);
	}

	@Override
	public void onClose() {
		// Routing the default close path through cancel() means it also ends the session.
		cancel();
	}

	@Override
	public void removed() {
		if (!completed) {
			// Closing by any other path still cancels the server-side session.
			TabletEditClient.send(new CancelTabletEditPayload(opening.pos(), opening.sessionId()));
			completed = true;
		}
		// This stops the text input that init() started.
		minecraft.textInputManager().stopTextInput();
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
