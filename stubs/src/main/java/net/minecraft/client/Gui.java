// Stand-in for Minecraft's Gui: holds the open screen of a 427x240 window.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    private final Minecraft minecraft;
    private Screen screen;
    private boolean closing;

    Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Calls removed() on the open screen, then init on the new one; null only closes. Calls made from inside removed() are ignored. */
    public void setScreen(Screen next) {
        if (closing) {
            return;
        }
        Screen old = screen;
        screen = null;
        if (old != null) {
            closing = true;
            try {
                old.removed();
            } finally {
                closing = false;
            }
        }
        screen = next;
        if (next != null) {
            next.init(minecraft, 427, 240);
        }
    }

    /** Host: shows another client's screen in this window without closing or opening either. */
    public Screen swap(Screen other) {
        Screen old = screen;
        screen = other;
        return old;
    }

    public Screen screen() {
        return screen;
    }
}
