// Stand-in for Minecraft's TextInputManager: whether the window is taking text input.
package net.minecraft.client;

public final class TextInputManager {
    private boolean active;

    public void startTextInput() {
        active = true;
    }

    public void stopTextInput() {
        active = false;
    }

    public boolean active() {
        return active;
    }
}
