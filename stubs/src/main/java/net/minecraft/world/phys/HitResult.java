// Stand-in for Minecraft's HitResult: what a player's look ray hit; a plain HitResult is a miss.
package net.minecraft.world.phys;

public class HitResult {
}
