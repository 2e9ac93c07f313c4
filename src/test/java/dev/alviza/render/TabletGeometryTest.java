/*
 * Checks tablet render geometry against the FALLBACK layout: the height of each text line, the yaw
 * and surface offset of standing tablets by rotation step, and the front normal and offset of wall
 * tablets by facing. Inputs outside the accepted ranges must throw.
 */
package dev.alviza.render;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;

class TabletGeometryTest {
    static final TabletRenderLayout LAYOUT = TabletRenderLayout.FALLBACK;

    @Test
    void linesSitAroundTheTextCenterTopFirst() {
        assertEquals(0.7275f, LAYOUT.lineCenterY(0), 1e-6f);
        assertThrows(IllegalArgumentException.class, () -> LAYOUT.lineCenterY(-1));
        assertThrows(IllegalArgumentException.class, () -> LAYOUT.lineCenterY(4));
    }

    @Test
    void standingRotationAndWallFacingTurnTheFrontNormal() {
        // Rotation 4 is a quarter turn from 0, giving yaw -90 and moving the 0.1265 offset from +Z
        // at rotation 0 to -X.
        TabletSurfaceTransform south = TabletSurfaceTransform.standing(0, LAYOUT), west = TabletSurfaceTransform.standing(4, LAYOUT);
        assertEquals(0.1265f, south.surfaceOffsetZ(), 1e-6f);
        assertEquals(-90f, west.poseYawDegrees());
        assertEquals(-0.1265f, west.surfaceOffsetX(), 1e-6f);
        // A wall tablet's front normal follows its facing: NORTH gives -1 on Z, EAST gives +1 on
        // X.
        TabletSurfaceTransform north = TabletSurfaceTransform.wall(Direction.NORTH, LAYOUT);
        assertEquals(-1f, north.frontNormalZ(), 1e-6f);
        assertEquals(0.311f, north.surfaceOffsetZ(), 1e-6f); // -1 * (-0.3125 + 0.0015)
        assertEquals(1f, TabletSurfaceTransform.wall(Direction.EAST, LAYOUT).frontNormalX(), 1e-6f);
        // Standing rotations are accepted only from 0 to 15, so -1 and 16 throw.
        for (int rotation : new int[] {-1, 16})
            assertThrows(IllegalArgumentException.class, () -> TabletSurfaceTransform.standing(rotation, LAYOUT));
        // Only horizontal facings are accepted for wall tablets.
        for (Direction vertical : new Direction[] {Direction.UP, Direction.DOWN})
            assertThrows(IllegalArgumentException.class, () -> TabletSurfaceTransform.wall(vertical, LAYOUT));
    }
}
