// Stand-in for Minecraft's TextFieldHelper: edits a string through a getter and setter with a cursor (starting at the end), keys, typing and paste.
package net.minecraft.client.gui.font;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public class TextFieldHelper {
    private final Supplier<String> getter;
    private final Consumer<String> setter;
    private final Supplier<String> clipboardGetter;
    private final Consumer<String> clipboardSetter;
    private final Predicate<String> validator;
    private int cursor;

    public TextFieldHelper(Supplier<String> getter, Consumer<String> setter, Supplier<String> clipboardGetter, Consumer<String> clipboardSetter, Predicate<String> validator) {
        this.getter = getter;
        this.setter = setter;
        this.clipboardGetter = clipboardGetter;
        this.clipboardSetter = clipboardSetter;
        this.validator = validator;
        setCursorToEnd();
    }

    public static Supplier<String> createClipboardGetter(Minecraft minecraft) {
        return () -> minecraft.clipboard;
    }

    public static Consumer<String> createClipboardSetter(Minecraft minecraft) {
        return text -> minecraft.clipboard = text;
    }

    public void setCursorToEnd() {
        cursor = getter.get().length();
    }

    /** In UTF-16 units, clamped to the text the getter returns now. */
    public int getCursorPos() {
        return Math.min(cursor, getter.get().length());
    }

    /** Backspace, delete, left, right, home, end and ctrl+V; steps over whole code points. */
    public boolean keyPressed(KeyEvent event) {
        // There is no selection here, so shift, ctrl+A, ctrl+C, ctrl+X and ctrl word moves and
        // word deletes are ignored, unlike Minecraft's helper, which handles them.
        String text = getter.get();
        int at = getCursorPos();
        switch (event.key()) {
            case 259 -> {
                if (at > 0) {
                    int start = text.offsetByCodePoints(at, -1);
                    apply(text.substring(0, start) + text.substring(at), start);
                }
            }
            case 261 -> {
                if (at < text.length()) {
                    apply(text.substring(0, at) + text.substring(text.offsetByCodePoints(at, 1)), at);
                }
            }
            case 263 -> cursor = at > 0 ? text.offsetByCodePoints(at, -1) : 0;
            case 262 -> cursor = at < text.length() ? text.offsetByCodePoints(at, 1) : at;
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            case 86 -> {
                if ((event.modifiers() & 2) == 0) {
                    return false;
                }
                insert(clipboardGetter.get().replaceAll("\\p{Cntrl}", ""));
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Control characters are not consumed; anything else is inserted if the validator accepts the result. */
    public boolean charTyped(CharacterEvent event) {
        if (Character.isISOControl(event.codepoint()) || !Character.isValidCodePoint(event.codepoint())) {
            return false;
        }
        insert(Character.toString(event.codepoint()));
        return true;
    }

    private void insert(String inserted) {
        String text = getter.get();
        int at = getCursorPos();
        apply(text.substring(0, at) + inserted + text.substring(at), at + inserted.length());
    }

    private void apply(String next, int nextCursor) {
        if (validator.test(next)) {
            setter.accept(next);
            cursor = nextCursor;
        }
    }
}
