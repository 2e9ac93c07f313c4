// Stand-in for Minecraft's Screen: a titled window with widgets that receives key, character and mouse events.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    protected int width;
    protected int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Host: opens the screen at the given size, rebuilding its widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.extractRenderState(graphics);
        }
    }

    public boolean keyPressed(KeyEvent event) {
        // Closes on Escape without asking shouldCloseOnEsc, and no key reaches a widget or focus
        // navigation, unlike Minecraft's Screen.
        if (event.isEscape()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    /** A left click goes to the first widget whose box contains it. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only left clicks reach widgets and no focus is set, unlike Minecraft, whose screen
        // passes every button to its children and focuses the one clicked.
        if (event.button() != 0) {
            return false;
        }
        for (AbstractWidget w : widgets) {
            if (event.x() >= w.x && event.y() >= w.y && event.x() < w.x + w.width && event.y() < w.y + w.height) {
                w.onClick();
                return true;
            }
        }
        return false;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }

    public boolean isInGameUi() {
        return false;
    }

    public List<AbstractWidget> widgets() {
        return Collections.unmodifiableList(widgets);
    }

    public Component getTitle() {
        return title;
    }
}
