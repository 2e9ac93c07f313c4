// Stand-in for Fabric API's ResourceReloaderKeys: the virtual key of the point before vanilla's reloaders.
package net.fabricmc.fabric.api.resource.v1.reloader;

import net.minecraft.resources.Identifier;

public final class ResourceReloaderKeys {
    public static final Identifier BEFORE_VANILLA = Identifier.fromNamespaceAndPath("fabric", "before_vanilla");

    private ResourceReloaderKeys() {
    }
}
