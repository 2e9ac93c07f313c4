// Stand-in for Minecraft's Fluids.
package net.minecraft.world.level.material;

/**
 * Only empty and water.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid("minecraft:empty");
    public static final Fluid WATER = new Fluid("minecraft:water");

    private Fluids() {
    }
}
