// Stand-in for Minecraft's CameraRenderState: where the camera is this frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public record CameraRenderState(Vec3 pos) {
}
