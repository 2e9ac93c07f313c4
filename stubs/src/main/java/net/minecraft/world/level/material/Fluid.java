// Stand-in for Minecraft's Fluid: a fluid kind.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;

    Fluid(String name) {
        this.name = name;
    }

    /**
     * Ignores falling; Minecraft's FlowingFluid.getSource sets the falling property from it.
     */
    public FluidState getSource(boolean falling) {
        return new FluidState(this);
    }

    public FluidState defaultFluidState() {
        return new FluidState(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
