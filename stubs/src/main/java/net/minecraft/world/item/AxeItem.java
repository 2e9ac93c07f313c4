// Stand-in for Minecraft's AxeItem: the item kind the mod recognises as an axe.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
