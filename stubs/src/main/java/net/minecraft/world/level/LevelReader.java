// Stand-in for Minecraft's LevelReader: a BlockGetter that is a world.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
