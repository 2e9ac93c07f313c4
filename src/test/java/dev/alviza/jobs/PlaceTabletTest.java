package dev.alviza.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.alviza.Play;
import dev.alviza.block.StandingTabletBlock;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class PlaceTabletTest {
    @Test
    void standingTabletFacesThePlayer() {
        Play.game("fabric");
        Play.place("alviza:sandstone_tablet", new BlockPos(0, 64, -2));
        assertEquals(0, Play.tablet(new BlockPos(0, 64, -2)).getBlockState().getValue(StandingTabletBlock.ROTATION));
    }
}
