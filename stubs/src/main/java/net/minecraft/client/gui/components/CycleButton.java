// Stand-in for Minecraft's CycleButton: a button labelled "<name>: <value>" that steps through its values.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Component> stringifier;
    private final OnValueChange<T> listener;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T value, Function<T, Component> stringifier, OnValueChange<T> listener) {
        super(x, y, width, height, name);
        this.values = values;
        this.value = value;
        this.stringifier = stringifier;
        this.listener = listener;
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier, T initialValue) {
        return new Builder<>(valueStringifier, initialValue);
    }

    @Override
    public Component getMessage() {
        return Component.literal(super.getMessage().getString() + ": " + stringifier.apply(value).getString());
    }

    /** Advances to the next value, wrapping, and tells the listener. */
    @Override
    public void onClick() {
        // Always steps forward, unlike Minecraft's cycle button, which steps backward when shift
        // is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        listener.onValueChange(this, value);
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final Function<T, Component> stringifier;
        private final T initialValue;
        private List<T> values;

        private Builder(Function<T, Component> stringifier, T initialValue) {
            this.stringifier = stringifier;
            this.initialValue = initialValue;
            // Defaults to the initial value alone, unlike Minecraft's builder, which has no
            // default list and refuses to create a button without values.
            this.values = List.of(initialValue);
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> listener) {
            return new CycleButton<>(x, y, width, height, name, values, initialValue, stringifier, listener);
        }
    }
}
