// Stand-in for Minecraft's Minecraft: the client singleton holding the GUI, the font, the clipboard and text input.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    /** The system clipboard of this stand-in; TextFieldHelper's clipboard getter and setter read and write it. */
    public String clipboard = "";
    /** The client's own player, set by the game when the console's player joins or switches. */
    public Player player;
    private final TextInputManager textInputManager = new TextInputManager();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextInputManager textInputManager() {
        return textInputManager;
    }
}
