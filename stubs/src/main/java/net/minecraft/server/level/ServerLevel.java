// Stand-in for Minecraft's ServerLevel: the server's world; block changes and block entity updates reach the client level.
package net.minecraft.server.level;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Level client;

    public ServerLevel(MinecraftServer server, Level client) {
        super(false);
        this.server = server;
        this.client = client;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void tickTime() {
        gameTime++;
    }

    /** The client copy takes the state, and the block entity as its update packet carries it. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockState state = getBlockState(pos);
        // Copied straight into the client level; Minecraft queues packets for players watching the
        // chunk.
        client.setBlock(pos, state, flags);
        BlockEntity blockEntity = getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet
            && client.getBlockEntity(pos) != null) {
            client.getBlockEntity(pos).loadWithComponents(packet.tag());
        }
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.printf(Locale.ROOT, "[particles] %s x%d at %.2f %.2f %.2f%n", particle, count, x, y, z);
        // Returns count; Minecraft returns how many players were sent the particles.
        return count;
    }
}
