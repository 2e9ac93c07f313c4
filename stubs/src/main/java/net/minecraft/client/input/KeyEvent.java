// Stand-in for Minecraft's KeyEvent: a key press with GLFW key number, scancode and modifier bits (2 = ctrl).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean isEscape() {
        return key == 256;
    }

    public boolean isUp() {
        return key == 265;
    }

    public boolean isDown() {
        return key == 264;
    }

    /** Enter or keypad Enter. */
    public boolean isConfirmation() {
        return key == 257 || key == 335;
    }
}
