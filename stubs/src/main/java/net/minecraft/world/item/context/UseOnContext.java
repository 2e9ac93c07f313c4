// Stand-in for Minecraft's UseOnContext: who used which hand's item on which block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Holds who used which hand on which hit, taking the level from the player.
 */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
        this.level = player.level();
    }

    public Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    protected BlockHitResult getHitResult() {
        return hitResult;
    }

    public BlockPos getClickedPos() {
        return hitResult.getBlockPos();
    }

    public Direction getClickedFace() {
        return hitResult.getDirection();
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Reads the hand at call time; Minecraft keeps the stack captured when the context was made.
     */
    public ItemStack getItemInHand() {
        return player.getItemInHand(hand);
    }

    /** The player's yaw in degrees: 0 looks south, 90 west. */
    public float getRotation() {
        return player.getYRot();
    }
}
