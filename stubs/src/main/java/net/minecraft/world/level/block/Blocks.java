// Stand-in for Minecraft's Blocks: air, water, stone and the stones the tablet families copy.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers only air, water, stone and a few brick and sandstone blocks, each with minimal
 * properties.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(properties("air").replaceable()));
    /**
     * A plain replaceable block; only its fluid state marks it as water.
     */
    public static final Block WATER = register("water", new Block(properties("water").replaceable()) {
        @Override
        protected FluidState getFluidState(BlockState state) {
            return Fluids.WATER.getSource(false);
        }
    });
    public static final Block STONE = stone("stone");
    public static final Block SANDSTONE = stone("sandstone");
    public static final Block RED_SANDSTONE = stone("red_sandstone");
    public static final Block STONE_BRICKS = stone("stone_bricks");
    public static final Block TUFF_BRICKS = stone("tuff_bricks");
    public static final Block DEEPSLATE_BRICKS = stone("deepslate_bricks");
    public static final Block PRISMARINE_BRICKS = stone("prismarine_bricks");
    public static final Block POLISHED_BLACKSTONE_BRICKS = stone("polished_blackstone_bricks");

    private Blocks() {
    }

    private static Block stone(String path) {
        return register(path, new Block(properties(path).requiresCorrectToolForDrops()));
    }

    private static BlockBehaviour.Properties properties(String path) {
        return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)));
    }

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block);
    }
}
