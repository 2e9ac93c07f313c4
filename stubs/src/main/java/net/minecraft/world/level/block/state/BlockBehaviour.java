// Stand-in for Minecraft's BlockBehaviour: the overridable block hooks and the block Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /**
     * Gives PASS in this stub; Minecraft's default gives TRY_WITH_EMPTY_HAND, which goes on to the
     * empty-hand use of the block.
     */
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack(((Block) this).asItem());
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    /**
     * Replaceable blocks get an empty shape in this stub, while Minecraft's default shape is
     * always a full block.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.replaceable ? VoxelShape.EMPTY : VoxelShape.BLOCK;
    }

    /**
     * Ignores whether the block has collision, unlike Minecraft, which gives an empty collision
     * shape to blocks without it.
     */
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShape(state, level, pos, context);
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getShape(state, level, pos, context);
    }

    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static final class Properties {
        ResourceKey<Block> id;

        public ResourceKey<Block> id() {
            return id;
        }
        boolean replaceable;
        boolean occludes = true;
        boolean requiresTool;
        /**
         * These three defaults are always true in this stub; Minecraft's depend on whether the
         * state's collision shape is a full block.
         */
        StatePredicate redstoneConductor = (state, level, pos) -> true;
        StatePredicate suffocating = (state, level, pos) -> true;
        StatePredicate viewBlocking = (state, level, pos) -> true;

        public static Properties of() {
            return new Properties();
        }

        /** Copies everything but the id, which each block sets for itself. */
        public static Properties ofFullCopy(Block block) {
            Properties source = block.properties, copy = new Properties();
            copy.replaceable = source.replaceable;
            copy.occludes = source.occludes;
            copy.requiresTool = source.requiresTool;
            copy.redstoneConductor = source.redstoneConductor;
            copy.suffocating = source.suffocating;
            copy.viewBlocking = source.viewBlocking;
            return copy;
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties noOcclusion() {
            this.occludes = false;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            this.requiresTool = true;
            return this;
        }

        public Properties isRedstoneConductor(StatePredicate predicate) {
            this.redstoneConductor = predicate;
            return this;
        }

        public Properties isSuffocating(StatePredicate predicate) {
            this.suffocating = predicate;
            return this;
        }

        public Properties isViewBlocking(StatePredicate predicate) {
            this.viewBlocking = predicate;
            return this;
        }
    }
}
