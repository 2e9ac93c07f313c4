// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent GRINDSTONE_USE = sound("block.grindstone.use");
    public static final SoundEvent BRUSH_GRAVEL_COMPLETED = sound("item.brush.brushing.gravel.complete");
    public static final SoundEvent BRUSH_GENERIC = sound("item.brush.brushing.generic");
    public static final SoundEvent DYE_USE = sound("item.dye.use");
    public static final SoundEvent GLOW_INK_SAC_USE = sound("item.glow_ink_sac.use");
    public static final SoundEvent INK_SAC_USE = sound("item.ink_sac.use");
    public static final SoundEvent HONEYCOMB_WAX_ON = sound("item.honeycomb.wax_on");
    public static final SoundEvent AXE_WAX_OFF = sound("item.axe.wax_off");

    private SoundEvents() {
    }

    /**
     * Builds an unregistered SoundEvent; Minecraft registers each one in the sound event registry.
     */
    private static SoundEvent sound(String path) {
        return new SoundEvent(Identifier.withDefaultNamespace(path));
    }
}
