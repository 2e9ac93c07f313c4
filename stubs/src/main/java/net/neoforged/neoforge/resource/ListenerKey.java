// Stand-in for NeoForge's ListenerKey: names a reload listener.
package net.neoforged.neoforge.resource;

import net.minecraft.resources.Identifier;

public record ListenerKey(Identifier id) {
    public static ListenerKey create(Identifier id) {
        return new ListenerKey(id);
    }
}
