/*
 * Shared behaviour for waterloggable tablet blocks backed by a TabletBlockEntity. Item use passes
 * through three services in a fixed order, picked copies carry the stored content, and collision
 * and visual shapes follow the outline shape.
 */
package dev.alviza.block;

import dev.alviza.TabletData;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.data.TabletContent;
import dev.alviza.finish.TabletFinishingService;
import dev.alviza.restoration.TabletRestorationService;
import dev.alviza.rubbing.TabletRubbingService;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class AbstractTabletBlock extends Block implements SimpleWaterloggedBlock, EntityBlock {
	protected AbstractTabletBlock(BlockBehaviour.Properties properties) { super(properties); }

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new TabletBlockEntity(pos, state); }

	/**
	 * The order is restoration, then rubbing, then finishing. A later service runs only if every
	 * earlier one returned PASS, so reordering changes which action wins for an item that more
	 * than one of them would accept.
	 */
	@Override protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		InteractionResult restoration = TabletRestorationService.begin(stack, state, level, pos, player, hand, hit);
		if (restoration != InteractionResult.PASS) return restoration;
		InteractionResult rubbing = TabletRubbingService.use(stack, state, level, pos, player, hand, hit);
		return rubbing == InteractionResult.PASS ? TabletFinishingService.use(stack, state, level, pos, player, hand, hit) : rubbing;
	}

	@Override protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
		ItemStack stack = new ItemStack(this.asItem());
		// Blank content is left off, so a picked blank tablet is a plain item. A missing or
		// different block entity gives the same plain stack.
		if (level.getBlockEntity(pos) instanceof TabletBlockEntity tablet && !tablet.content().equals(TabletContent.BLANK)) stack.set(TabletData.contentComponent(), tablet.content());
		return stack;
	}

	@Override protected FluidState getFluidState(BlockState state) {
		// Waterlogged tablets report a non-falling water source; all others use the default fluid
		// state.
		return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
	}
	/**
	 * Collision and visual shapes both reuse getShape, so a subclass that changes its outline
	 * changes all three together.
	 */
	@Override protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getShape(state, level, pos, context); }
	@Override protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return getShape(state, level, pos, context); }
}
