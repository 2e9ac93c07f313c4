// Stand-in for Minecraft's CollisionContext: who a shape is asked for; this stand-in has no entities, so one empty context.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
