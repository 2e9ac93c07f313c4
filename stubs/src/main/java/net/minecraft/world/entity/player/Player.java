// Stand-in for Minecraft's Player: position, look, hands, item use and abilities; the client and server copies share one inventory.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Keeps position, a remembered look target and the item in use as plain fields, with no ray casts
 * or game modes behind them.
 */
public class Player {
    private final Level level;
    private final UUID uuid;
    private final String name;
    private final Inventory inventory;
    private final Abilities abilities;
    private Vec3 position = new Vec3(0.5, 64, 0.5);
    private float yRot;
    private @Nullable BlockHitResult lookTarget;
    private @Nullable InteractionHand usedHand;
    private ItemStack useItem = ItemStack.EMPTY;

    public Player(Level level, UUID uuid, String name, Inventory inventory, Abilities abilities) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        this.inventory = inventory;
        this.abilities = abilities;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getPlainTextName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getOffhand();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            inventory.setOffhand(stack);
        }
    }

    public boolean isSpectator() {
        // Minecraft asks the game mode; here adventure-style abilities without mayBuild count as
        // spectator too.
        return !abilities.mayBuild;
    }

    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        // Position, face and stack are ignored; Minecraft also allows a stack marked placeable on
        // that block without mayBuild.
        return abilities.mayBuild;
    }

    public Vec3 position() {
        return position;
    }

    /** Moving or turning ends the look at the block last used on. */
    public void moveTo(Vec3 position, float yRot) {
        this.position = position;
        this.yRot = yRot;
        this.lookTarget = null;
    }

    public float getYRot() {
        return yRot;
    }

    public double blockInteractionRange() {
        // Fixed here; Minecraft reads an attribute.
        return 4.5;
    }

    /** Distance from the eyes to the nearest point of the block, within reach plus the buffer. */
    public boolean isWithinBlockInteractionRange(BlockPos pos, double buffer) {
        double eyeY = position.y() + 1.62;
        double dx = Math.max(Math.max(pos.getX() - position.x(), position.x() - pos.getX() - 1), 0);
        double dy = Math.max(Math.max(pos.getY() - eyeY, eyeY - pos.getY() - 1), 0);
        double dz = Math.max(Math.max(pos.getZ() - position.z(), position.z() - pos.getZ() - 1), 0);
        double reach = blockInteractionRange() + buffer;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }

    public void lookAt(BlockHitResult target) {
        this.lookTarget = target;
    }

    /** The block last used on while it stays in reach; otherwise a miss at the eyes. */
    public HitResult pick(double range, float partialTick, boolean includeFluids) {
        return lookTarget != null && isWithinBlockInteractionRange(lookTarget.getBlockPos(), range - blockInteractionRange())
            ? lookTarget : new HitResult();
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty()) {
            this.usedHand = hand;
            this.useItem = stack;
        }
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public @Nullable InteractionHand getUsedItemHand() {
        return usedHand;
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.usedHand = null;
    }

    public void drop(ItemStack stack, boolean throwRandomly) {
        // Prints and empties the stack instead of spawning an item entity as Minecraft does.
        System.out.println("[drop] " + stack.copy() + " at " + position);
        stack.setCount(0);
    }
}
