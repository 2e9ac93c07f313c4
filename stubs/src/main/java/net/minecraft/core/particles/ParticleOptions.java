// Stand-in for Minecraft's ParticleOptions: a particle kind with its parameters; toString names it.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
