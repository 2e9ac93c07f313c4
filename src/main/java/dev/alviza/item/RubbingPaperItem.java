package dev.alviza.item;

import net.minecraft.world.item.Item;

/**
 * Blank paper for taking rubbings. Its use on a tablet is handled by TabletRubbingService through
 * the tablet block, so the item itself adds nothing.
 */
public final class RubbingPaperItem extends Item {
    public RubbingPaperItem(Properties properties) {
        super(properties);
    }
}
