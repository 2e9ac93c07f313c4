// Stand-in for Minecraft's Abilities: what the game mode allows (creative: instabuild; spectator: no building).
package net.minecraft.world.entity.player;

public final class Abilities {
    public boolean instabuild;
    public boolean mayBuild = true;
}
