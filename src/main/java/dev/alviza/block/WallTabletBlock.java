package dev.alviza.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A tablet hung on the side of a block. FACING points out of the wall it hangs on, which is also
 * the way its inscription faces.
 */
public final class WallTabletBlock extends AbstractTabletBlock {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	/**
	 * Three pixels against the wall behind it, so the front lies 0.3125 behind the centre as
	 * TabletRenderLayout.wallModelFrontZ expects.
	 */
	private static final Map<Direction, VoxelShape> SHAPES = Map.of(
		Direction.SOUTH, Block.box(1.0, 0.0, 0.0, 15.0, 16.0, 3.0),
		Direction.NORTH, Block.box(1.0, 0.0, 13.0, 15.0, 16.0, 16.0),
		Direction.EAST, Block.box(0.0, 0.0, 1.0, 3.0, 16.0, 15.0),
		Direction.WEST, Block.box(13.0, 0.0, 1.0, 16.0, 16.0, 15.0));

	public WallTabletBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(WATERLOGGED, false));
	}

	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, WATERLOGGED); }

	/**
	 * The clicked side face is the face the tablet hangs on, so the tablet faces out of it. The
	 * block is waterlogged when placed into water.
	 */
	public BlockState getStateForPlacement(BlockPlaceContext context, Direction face) {
		return defaultBlockState()
			.setValue(FACING, face)
			.setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
	}

	@Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPES.get(state.getValue(FACING)); }
}
