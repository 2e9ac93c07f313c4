// Stand-in for Minecraft's ClientGamePacketListener: marks packets for the client's game connection.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
