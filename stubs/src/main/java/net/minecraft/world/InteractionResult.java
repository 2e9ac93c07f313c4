// Stand-in for Minecraft's InteractionResult: the outcome of a use; PASS hands the use on.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, CONSUME, FAIL, PASS
}
