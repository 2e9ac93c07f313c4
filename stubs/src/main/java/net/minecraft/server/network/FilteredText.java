// Stand-in for Minecraft's FilteredText: a message as typed and as the text filter left it.
package net.minecraft.server.network;

import org.jspecify.annotations.Nullable;

public record FilteredText(String raw, @Nullable String filtered) {
    public static FilteredText passThrough(String text) {
        return new FilteredText(text, text);
    }

    public String filteredOrEmpty() {
        return filtered == null ? "" : filtered;
    }
}
