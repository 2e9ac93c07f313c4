/*
 * Places a tablet as either a standing or a wall block from a single item, and shows tooltip lines
 * built from the item's stored tablet content. The standing block is the item's main block, and
 * the wall variant is kept in a field. The choice between them depends on the face that was
 * clicked.
 */
package dev.alviza.item;

import dev.alviza.TabletData;
import dev.alviza.block.StandingTabletBlock;
import dev.alviza.block.WallTabletBlock;
import dev.alviza.data.TabletContent;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class TabletBlockItem extends BlockItem {
    /**
     * Wall variant, used when the player clicks a horizontal face.
     */
    private final WallTabletBlock wallBlock;

    public TabletBlockItem(
            StandingTabletBlock standingTablet,
            WallTabletBlock wallTablet,
            Item.Properties properties
    ) {
        super(standingTablet, properties);
        this.wallBlock = wallTablet;
    }

    /**
     * A stack without the content component reads as TabletContent.BLANK rather than null.
     */
    public static TabletContent content(ItemStack stack) {
        return stack.getOrDefault(TabletData.contentComponent(), TabletContent.BLANK);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> addition,
            TooltipFlag flag
    ) {
        TabletTooltip.lines(content(stack)).forEach(addition);
    }

    @Override
    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        var face = context.getClickedFace();
        BlockState state;
        // Clicking the top of a block gives a standing tablet. Clicking a side gives a wall
        // tablet, which is passed the clicked face. Clicking the underside returns null, so
        // nothing is placed.
        if (face == Direction.UP) {
            state = getBlock().getStateForPlacement(context);
        } else if (face.getAxis().isHorizontal()) {
            state = this.wallBlock.getStateForPlacement(context, face);
        } else {
            return null;
        }
        // A state is returned only if it is non-null and canPlace accepts it. Otherwise the result
        // is null.
        return state != null && canPlace(context, state) ? state : null;
    }

    @Override
    public void registerBlocks(Map<Block, Item> blocks, Item item) {
        super.registerBlocks(blocks, item);
        // The wall block is also mapped to this item, so lookups from either block variant resolve
        // to the same item.
        blocks.put(this.wallBlock, item);
    }
}
