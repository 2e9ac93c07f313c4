// Stand-in host: drives the open screen from the console — describe, keys, typing, clicks and screenshots.
package standin;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public final class ClientScreens {
    private ClientScreens() {
    }

    /** The screen's class and title, every draw of one frame, then its widgets; "no screen" when none is open. */
    public static List<String> describe() {
        Screen screen = Minecraft.getInstance().gui.screen();
        if (screen == null) {
            return List.of("no screen");
        }
        List<String> lines = new ArrayList<>();
        lines.add(screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        lines.addAll(frame(screen).lines());
        for (AbstractWidget w : screen.widgets()) {
            lines.add("widget \"" + w.getMessage().getString() + "\" at " + w.x + "," + w.y + " " + w.width + "x" + w.height);
        }
        return lines;
    }

    /** escape enter up down left right backspace delete home end, or paste for ctrl+V. */
    public static void key(String name) {
        int key = switch (name.toLowerCase(Locale.ROOT)) {
            case "escape" -> 256;
            case "enter" -> 257;
            case "backspace" -> 259;
            case "delete" -> 261;
            case "right" -> 262;
            case "left" -> 263;
            case "down" -> 264;
            case "up" -> 265;
            case "home" -> 268;
            case "end" -> 269;
            case "paste" -> 86;
            default -> throw new IllegalArgumentException("Unknown key: " + name);
        };
        open().keyPressed(new KeyEvent(key, 0, key == 86 ? 2 : 0));
    }

    /** Each code point goes to whichever screen is open at that moment. */
    public static void type(String text) {
        for (int codepoint : text.codePoints().toArray()) {
            open().charTyped(new CharacterEvent(codepoint, 0));
        }
    }

    /** Left-clicks the centre of the widget labelled exactly so, else of the first whose label starts so. */
    public static boolean click(String label) {
        Screen screen = open();
        AbstractWidget target = null;
        for (AbstractWidget w : screen.widgets()) {
            String message = w.getMessage().getString();
            if (message.equals(label)) {
                target = w;
                break;
            }
            if (target == null && message.startsWith(label)) {
                target = w;
            }
        }
        return target != null && screen.mouseClicked(new MouseButtonEvent(target.x + target.width / 2.0, target.y + target.height / 2.0, 0), false);
    }

    public static void screenshot(Path png) {
        frame(open()).paint(png);
    }

    private static Screen open() {
        Screen screen = Minecraft.getInstance().gui.screen();
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return screen;
    }

    private static GuiGraphicsExtractor frame(Screen screen) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics;
    }
}
