// Stand-in for Minecraft's RandomSource: the random numbers loot rolls draw.
package net.minecraft.util;

public final class RandomSource extends java.util.Random {
    public RandomSource(long seed) {
        super(seed);
    }
}
