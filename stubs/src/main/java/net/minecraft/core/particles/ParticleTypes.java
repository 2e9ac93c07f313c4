// Stand-in for Minecraft's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

/**
 * These types are never registered here, unlike Minecraft's particle types, which sit in a
 * registry.
 */
public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("minecraft:block");
    public static final SimpleParticleType SMOKE = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType GLOW_SQUID_INK = new SimpleParticleType("minecraft:glow_squid_ink");
    public static final SimpleParticleType SQUID_INK = new SimpleParticleType("minecraft:squid_ink");
    public static final SimpleParticleType WAX_ON = new SimpleParticleType("minecraft:wax_on");
    public static final SimpleParticleType WAX_OFF = new SimpleParticleType("minecraft:wax_off");

    private ParticleTypes() {
    }
}
