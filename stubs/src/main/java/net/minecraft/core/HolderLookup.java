// Stand-in for Minecraft's HolderLookup: the registry access handed to saving code; this world has one set of registries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider BUILT_IN = new Provider() {
        };
    }
}
