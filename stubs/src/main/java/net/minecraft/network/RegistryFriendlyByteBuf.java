// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf for play-phase packets.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
