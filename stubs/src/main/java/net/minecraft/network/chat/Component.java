// Stand-in for Minecraft's Component: literal or translatable text with a colour, rendered through Language.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Component {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?s");
    private final String text;
    private final boolean translate;
    private final Object[] args;
    private ChatFormatting style;

    private Component(String text, boolean translate, Object[] args) {
        this.text = text;
        this.translate = translate;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting style() {
        return style;
    }

    /** Arguments fill %s in order or %n$s by position; a component argument is rendered first. */
    public String getString() {
        if (!translate) {
            return text;
        }
        // Unlike Minecraft, this leaves %% as two percent signs instead of one.
        Matcher matcher = ARGUMENT.matcher(Language.get(text));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
            Object arg = index < args.length ? args[index] : "";
            matcher.appendReplacement(out, Matcher.quoteReplacement(arg instanceof Component component ? component.getString() : String.valueOf(arg)));
        }
        return matcher.appendTail(out).toString();
    }

    public FormattedCharSequence getVisualOrderText() {
        return new FormattedCharSequence(getString());
    }

    @Override
    public boolean equals(Object other) {
        // Style is ignored here, unlike Minecraft, where components with different styles are
        // unequal.
        return other instanceof Component that && translate == that.translate && text.equals(that.text) && Arrays.equals(args, that.args);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
