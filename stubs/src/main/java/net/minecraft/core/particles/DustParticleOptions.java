// Stand-in for Minecraft's DustParticleOptions: coloured dust.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public String toString() {
        return String.format("minecraft:dust %08X scale %s", color, scale);
    }
}
