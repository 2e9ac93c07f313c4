// Stand-in for Minecraft's CreativeModeTab: a tab's list of items, filled by the loaders' tab events.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

public final class CreativeModeTab {
    private final List<ItemStack> items = new ArrayList<>();

    public List<ItemStack> items() {
        return items;
    }

    /** What a tab-contents event receives. */
    public interface Output {
        void accept(Item item);
    }
}
