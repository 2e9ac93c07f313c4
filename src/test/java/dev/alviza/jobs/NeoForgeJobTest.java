/*
 * Boots the game once under the NeoForge loader and checks the joined boot log for the mod's load
 * line, its registrations and its global loot modifiers. The j2 test then edits a tablet through
 * the editor screen and brushes a chronicle, reusing helpers and assertions from FabricJobsTest.
 * j12 checks loot for every chronicle target under a fixed seed. Both tests read the same boot
 * string, so start must run before either, which @BeforeAll ensures.
 */
package dev.alviza.jobs;

import static dev.alviza.jobs.FabricJobsTest.assertShows;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.alviza.Play;
import dev.alviza.chronicle.LostChronicleLoot;
import dev.alviza.data.RestorationStage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ClientScreens;
import standin.Game;

/** J2: NeoForge loads what J1 checks under Fabric; J12 through the global loot modifiers. */
class NeoForgeJobTest {
    /**
     * Boot log lines joined by newlines, so assertShows can search one string for any expected
     * line.
     */
    private static String boot;

    @BeforeAll
    static void start() {
        boot = String.join("\n", Play.boot("neoforge"));
    }

    @Test
    void j2LoadOnNeoForge() {
        assertShows(boot, "[neoforge] Loading alviza from dev.alviza.neoforge.AlviZaNeoForge");
        FabricJobsTest.assertLoaded(boot);
        FabricJobsTest.assertCreativeTab();
        // The edit payloads and the player tick hook, which no other NeoForge test reaches.
        BlockPos pos = new BlockPos(0, 64, -2), chronicle = new BlockPos(2, 64, -2);
        Play.place("alviza:sandstone_tablet", pos);
        Play.give("alviza:masons_chisel", 1);
        Play.use(pos, Direction.SOUTH);
        ClientScreens.type("NeoForge");
        // Done submits the edit, a tick lets it be handled, a second use reopens the editor and
        // escape cancels it; the captured output must show all three payloads.
        assertShows(FabricJobsTest.out(() -> {
            ClientScreens.click("Done");
            Game.get().tick(1);
            Play.use(pos, Direction.SOUTH);
            ClientScreens.key("escape");
        }), "[payload] alviza:submit_tablet_edit from Player", "[payload] alviza:open_tablet_editor to Player", "[payload] alviza:cancel_tablet_edit from Player");
        // The typed text must have reached the tablet's first line once the submit was processed.
        assertEquals("NeoForge", Play.tablet(pos).content().lines().get(0));
        FabricJobsTest.place(FabricJobsTest.chronicle(RestorationStage.UNREADABLE), chronicle);
        Play.give("minecraft:brush", 1);
        Play.use(chronicle, Direction.SOUTH);
        // Twenty ticks of brushing must move the chronicle from UNREADABLE to EXPOSED.
        Game.get().tick(20);
        assertEquals(RestorationStage.EXPOSED, Play.tablet(chronicle).content().restoration());
    }

    @Test
    void j12LootThroughGlobalLootModifiers() {
        assertShows(boot, "[data] Loaded 15 global loot modifiers");
        // A fixed seed makes the loot rolls repeatable across runs.
        Game.get().seed(12);
        LostChronicleLoot.TARGETS.forEach(FabricJobsTest::assertLoot);
    }
}
