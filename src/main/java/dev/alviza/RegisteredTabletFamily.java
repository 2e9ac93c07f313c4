/*
 * Pairs one tablet material with the suppliers for its standing block, wall block and item, as
 * produced by registration.
 */
package dev.alviza;

import dev.alviza.block.StandingTabletBlock;
import dev.alviza.block.WallTabletBlock;
import dev.alviza.item.TabletBlockItem;

import java.util.function.Supplier;

public record RegisteredTabletFamily(
    TabletMaterial material,
    Supplier<StandingTabletBlock> standingBlock,
    Supplier<WallTabletBlock> wallBlock,
    Supplier<TabletBlockItem> item
) {
}
