/*
 * Computes where a tablet's front surface sits and which way it faces. resolve chooses standing or
 * wall from the block type, and each of those turns its rotation or facing into a yaw in degrees.
 * create derives the front normal from that yaw, and surfaceOffsetX and surfaceOffsetZ scale the
 * normal by localSurfaceZ.
 */
package dev.alviza.render;

import dev.alviza.block.StandingTabletBlock;
import dev.alviza.block.WallTabletBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public record TabletSurfaceTransform(
		TabletPlacement placement,
		float poseYawDegrees,

		float localSurfaceZ,
		float frontNormalX,
		float frontNormalZ,
		boolean mirrored
) {
	public static TabletSurfaceTransform resolve(BlockState state, TabletRenderLayout layout) {
		if (state.getBlock() instanceof StandingTabletBlock) {
			return standing(state.getValue(StandingTabletBlock.ROTATION), layout);
		}
		if (state.getBlock() instanceof WallTabletBlock) {
			return wall(state.getValue(WallTabletBlock.FACING), layout);
		}
		// Any other block throws, so callers may pass only states of the two tablet blocks.
		throw new IllegalArgumentException("Block state is not a tablet placement form");
	}

	public static TabletSurfaceTransform standing(int rotation, TabletRenderLayout layout) {
		if (rotation < 0 || rotation > 15) {
			throw new IllegalArgumentException("Standing rotation must be 0..15");
		}
		// Sixteen steps of 22.5 degrees make a full turn, and the result is negated; rotation 4
		// gives a yaw of -90.
		var poseYaw = -rotation * 22.5f;
		return create(
				TabletPlacement.STANDING,
				poseYaw,
				layout.standingModelFrontZ() + layout.surfaceClearance()
		);
	}

	public static TabletSurfaceTransform wall(Direction facing, TabletRenderLayout layout) {
		if (!facing.getAxis().isHorizontal()) {
			throw new IllegalArgumentException("Wall facing must be horizontal");
		}
		// wallModelFrontZ is negative, so with the clearance added the surface distance is -0.311,
		// compared with 0.1265 for standing. This puts the wall offset on the opposite side of the
		// normal.
		return create(
				TabletPlacement.WALL,
				-facing.toYRot(),
				layout.wallModelFrontZ() + layout.surfaceClearance()
		);
	}

	private static TabletSurfaceTransform create(
			TabletPlacement placement,
			float poseYawDegrees,
			float localSurfaceZ
	) {
		// The normal is the sine and cosine of the yaw: a yaw of 0 gives (0, 1), and a yaw of -90
		// gives (-1, about 0). create always sets mirrored to false.
		var radians = Math.toRadians(poseYawDegrees);
		return new TabletSurfaceTransform(
				placement,
				poseYawDegrees,
				localSurfaceZ,
				(float) Math.sin(radians),
				(float) Math.cos(radians),
				false
		);
	}

	/**
	 * Example: a standing tablet at rotation 4 has normal (-1, about 0), so its X offset is
	 * -0.1265 and its Z offset is near 0.
	 */
	public float surfaceOffsetX() {
		return frontNormalX * localSurfaceZ;
	}

	public float surfaceOffsetZ() {
		return frontNormalZ * localSurfaceZ;
	}
}
