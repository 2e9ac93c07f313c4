// Stand-in for Minecraft's BlockItem: places its block on use and hands the stack's components to the new block entity.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Places its block only on the server and copies the stack's components into the new block entity,
 * with no placement sound or setPlacedBy call.
 */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        if (!place.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockState state = getPlacementState(place);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        Level level = place.getLevel();
        ItemStack stack = place.getItemInHand();
        if (!level.isClientSide()) {
            // The client level sets nothing, where Minecraft places on both sides.
            level.setBlock(place.getClickedPos(), state, 11);
            if (level.getBlockEntity(place.getClickedPos()) != null) {
                level.getBlockEntity(place.getClickedPos()).applyComponentsFromItemStack(stack);
                level.sendBlockUpdated(place.getClickedPos(), state, state, 3);
            }
            if (place.getPlayer() == null || !place.getPlayer().getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        return state != null && canPlace(context, state) ? state : null;
    }

    /** This world has no entities to collide with, so any state fits where the context may place. */
    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        return context.canPlace();
    }

    public void registerBlocks(Map<Block, Item> blocks, Item item) {
        blocks.put(block, item);
    }
}
