package dev.alviza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A free-standing tablet turned in sixteen steps. Rotation 0 faces south, and each step turns it a
 * further 22.5 degrees, as TabletSurfaceTransform reads it.
 */
public final class StandingTabletBlock extends AbstractTabletBlock {
	public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	/**
	 * Four pixels thick through the middle, so the front lies 0.125 from the centre as
	 * TabletRenderLayout.standingModelFrontZ expects. Diagonal rotations use the square core.
	 */
	private static final VoxelShape FACING_Z = Block.box(1.0, 0.0, 6.0, 15.0, 16.0, 10.0);
	private static final VoxelShape FACING_X = Block.box(6.0, 0.0, 1.0, 10.0, 16.0, 15.0);
	private static final VoxelShape DIAGONAL = Block.box(4.0, 0.0, 4.0, 12.0, 16.0, 12.0);

	public StandingTabletBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(ROTATION, 0).setValue(WATERLOGGED, false));
	}

	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(ROTATION, WATERLOGGED); }

	/**
	 * The front turns toward the placing player: a player looking north (yaw 180) gets rotation 0,
	 * facing south. The block is waterlogged when placed into water.
	 */
	@Override public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState()
			.setValue(ROTATION, Math.round((context.getRotation() + 180.0F) / 22.5F) & 15)
			.setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
	}

	@Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		int step = state.getValue(ROTATION) % 8;
		return step == 2 || step == 6 ? DIAGONAL : step > 2 && step < 6 ? FACING_X : FACING_Z;
	}
}
