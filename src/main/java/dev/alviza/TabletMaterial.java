/*
 * Describes one tablet material and the block and texture it copies.
 */
package dev.alviza;

import net.minecraft.world.level.block.Block;

public record TabletMaterial(
    String id,
    String displayName,
    Block sourceBlock,
    String texture
) {
}
