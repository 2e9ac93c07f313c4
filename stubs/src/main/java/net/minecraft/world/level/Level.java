// Stand-in for Minecraft's Level: a flat world (stone below y 64, air above, every chunk loaded) with block entities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

import org.jspecify.annotations.Nullable;

/**
 * Blocks and block entities live in two maps over a fixed stone-and-air default, so every position
 * in the height range counts as loaded.
 */
public class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
        ResourceKey.<Level>createRegistryKey(Identifier.withDefaultNamespace("dimension")), Identifier.withDefaultNamespace("overworld"));
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final boolean clientSide;
    protected long gameTime;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return pos.getY() >= -64 && pos.getY() < 320;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** A new block kind replaces the block entity; the same kind keeps it with the new state. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        // Flags only reach sendBlockUpdated; no neighbour, light or shape updates follow, unlike
        // Minecraft.
        if (old.equals(state) || !hasChunkAt(pos)) {
            return false;
        }
        blocks.put(pos, state);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && old.getBlock() == state.getBlock()) {
            existing.setBlockState(state);
        } else {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                setBlockEntity(entityBlock.newBlockEntity(pos, state));
            }
        }
        sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    /** The server sends the change to the client; a client level has nobody to tell. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player is ignored and the client plays nothing, while Minecraft's client
        // plays the sound when except is its own player.
        if (!clientSide) {
            System.out.printf(java.util.Locale.ROOT, "[sound] %s at %s (%s, volume %s, pitch %s)%n", sound.location(), pos, source.getName(), volume, pitch);
        }
    }
}
