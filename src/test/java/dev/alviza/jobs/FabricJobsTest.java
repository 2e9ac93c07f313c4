/*
 * Plays the mod's end-to-end jobs in one booted Fabric game. These cover loading and registration,
 * placement, carving in the chisel's editor, finishes, rubbings, brushing a chronicle back,
 * chronicle data packs and loot, tooltips, rendering, keeping content through pick and save, and
 * advancements. Boot output is captured once in start; most tests then join a new player who works
 * at blocks of a separate x range, so their tablets and locks do not meet. Assertions read printed
 * output (action bar, sounds, particles, payloads, advancements), the client screen's description,
 * both levels and item tooltips.
 */
package dev.alviza.jobs;

import static dev.alviza.data.RestorationStage.EXPOSED;
import static dev.alviza.data.RestorationStage.FRAGMENTARY;
import static dev.alviza.data.RestorationStage.RESTORED;
import static dev.alviza.data.RestorationStage.UNREADABLE;
import static net.minecraft.core.Direction.SOUTH;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.alviza.Play;
import dev.alviza.TabletData;
import dev.alviza.TabletFamilies;
import dev.alviza.TabletMaterial;
import dev.alviza.TabletRubbings;
import dev.alviza.advancement.ChronicleAdvancements;
import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.chronicle.LostChronicleLoot;
import dev.alviza.chronicle.LostChronicles;
import dev.alviza.data.RestorationStage;
import dev.alviza.data.RubbingContent;
import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletTextColor;
import dev.alviza.network.OrnamentSelection;
import dev.alviza.network.SubmitTabletEditPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ClientRender;
import standin.ClientScreens;
import standin.Game;

/** J1, J3..J16 under Fabric in one game; each test plays a new player at blocks of its own. */
class FabricJobsTest {
    /**
     * A deepslate chronicle titled "Listen Below"; j11 overrides it in a data pack and then
     * deletes that pack again.
     */
    private static final Identifier LISTEN_BELOW = Identifier.parse("alviza:listen_below");
    private static String boot;
    private static Game game;

    @BeforeAll
    static void start() {
        // Play.boot routes the root logger into standard output as "[log] LEVEL: message", so log
        // lines land in the captured text.
        boot = String.join("\n", Play.boot("fabric"));
        game = Game.get();
    }

    @Test
    void j1LoadOnFabric() {
        assertLoaded(boot);
    }

    /** What loading gives under either loader (J1, J2). */
    static void assertLoaded(String boot) {
        // "Player" is the console player present at boot, the first to receive the synced titles.
        assertShows(boot, "[log] INFO: Initializing Chronicle Tablets.", "[log] INFO: Loaded 14 Lost Chronicle definitions.",
                "[payload] alviza:sync_chronicle_titles to Player");
        var type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getOptional(Identifier.parse("alviza:tablet")).orElseThrow();
        for (TabletMaterial material : TabletFamilies.MATERIALS) {
            // Each material registers a standing block under its ID and a wall block with
            // "_tablet" replaced by "_wall_tablet"; both must suit the tablet block entity and
            // drop the same item.
            for (String id : List.of(material.id(), material.id().replace("_tablet", "_wall_tablet"))) {
                Block block = BuiltInRegistries.BLOCK.getOptional(Identifier.parse("alviza:" + id)).orElseThrow();
                assertTrue(type.isValid(block.defaultBlockState()) && block.asItem() == item("alviza:" + material.id()), id);
            }
        }
        // Seven materials give 14 blocks, two each; 10 items means three items beyond one tablet
        // per material.
        assertEquals("7 14 10", TabletFamilies.MATERIALS.size() + " " + alviza(BuiltInRegistries.BLOCK).size() + " " + alviza(BuiltInRegistries.ITEM).size());
        // A new chisel reports 0 damage out of 128.
        assertTrue(new ItemStack(item("alviza:masons_chisel")).toString().endsWith("damage 0/128"));
        assertEquals(Set.of("alviza:tablet_content", "alviza:rubbing_content"), Set.copyOf(alviza(BuiltInRegistries.DATA_COMPONENT_TYPE)));
        assertEquals(List.of("alviza:chronicle_event"), alviza(BuiltInRegistries.TRIGGER_TYPES));
        assertNotNull(BlockEntityRenderers.get(type));
    }

    @Test
    void j3CreativeTab() {
        assertCreativeTab();
    }

    /** Building Blocks lists every mod item but the inscription rubbing (J3, both loaders). */
    static void assertCreativeTab() {
        // Lists are compared, so the tab must also follow registry order.
        assertEquals(alviza(BuiltInRegistries.ITEM).stream().filter(id -> !id.equals("alviza:inscription_rubbing")).toList(),
                Game.get().buildingBlocks().stream().map(item -> BuiltInRegistries.ITEM.getKey(item).toString()).toList());
    }

    @Test
    void j4PlaceTablet() {
        // Yaw 90 rounds to rotation (90 + 180) / 22.5 = 12 when placed, the rotation the standing
        // tablets show below.
        newPlayer("J4", 10);
        game.teleport(new Vec3(10.5, 64, 3.5), 90.0F);
        BlockPos wall = new BlockPos(11, 64, 0), ceiling = new BlockPos(12, 66, 0), water = new BlockPos(13, 64, 0), chronicle = new BlockPos(14, 64, 0);
        game.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        game.level.setBlock(ceiling, Blocks.STONE.defaultBlockState(), 3);
        game.level.setBlock(water, Blocks.WATER.defaultBlockState(), 3);
        Play.place("alviza:sandstone_tablet", new BlockPos(10, 64, 0));
        Play.give("alviza:sandstone_tablet", 2);
        // Using the south face of the stone at (11, 64, 0) hangs a tablet at (11, 64, 1) facing
        // south; the underside of the block at (12, 66, 0) gets nothing, leaving (12, 65, 0) as
        // air.
        Play.use(wall, SOUTH);
        Play.use(ceiling, Direction.DOWN);
        // Placed into the water block, the tablet comes out waterlogged.
        Play.place("alviza:sandstone_tablet", water);
        ItemStack found = chronicle(UNREADABLE);
        place(found, chronicle);
        assertEquals("alviza:sandstone_tablet[rotation=12,waterlogged=false] alviza:sandstone_wall_tablet[facing=south,waterlogged=false] "
                + "minecraft:air alviza:sandstone_tablet[rotation=12,waterlogged=true]", List.of(new BlockPos(10, 64, 0), wall.relative(SOUTH),
                ceiling.relative(Direction.DOWN), water).stream().map(pos -> game.clientLevel.getBlockState(pos).toString()).collect(Collectors.joining(" ")));
        // The server keeps the item's full content, while the client gets only what an unreadable
        // stage reveals, four empty lines.
        TabletContent content = found.get(TabletData.contentComponent()), client = Play.clientTablet(chronicle).content();
        assertEquals(content, Play.tablet(chronicle).content());
        assertEquals(content.forClientVisibility(), client);
        assertEquals(List.of("", "", "", ""), client.lines());
    }

    @Test
    void j5CarveWithChisel() {
        newPlayer("J5", 20);
        BlockPos pos = new BlockPos(20, 64, 0);
        Play.place("alviza:sandstone_tablet", pos);
        ItemStack chisel = Play.give("alviza:masons_chisel", 1);
        // The server answers the chisel with a payload that opens the editor on the client.
        assertShows(out(() -> Play.use(pos, SOUTH)), "[payload] alviza:open_tablet_editor to J5");
        ClientScreens.type("Hi");
        ClientScreens.key("enter");
        ClientScreens.type("there");
        // After "there" on line two, "up" returns to the end of line one, so "!" gives "Hi!".
        ClientScreens.key("up");
        ClientScreens.type("!");
        ClientScreens.click("Ornament");
        ClientScreens.click("Done");
        // The submission is handled on the next tick, which plays the grindstone sound and grants
        // written_in_stone; the chisel takes one damage.
        assertShows(out(() -> game.tick(1)), "[sound] minecraft:block.grindstone.use", "(alviza:written_in_stone)");
        TabletContent content = Play.tablet(pos).content();
        assertEquals("[Hi!, there, , ] alviza:sandstone_sigil J5 1", content.lines() + " " + content.ornament() + " " + content.authorName().orElseThrow()
                + " " + chisel.getDamageValue());
        // J5 reopens the editor on the carved text and stays in it, so the session is still held
        // when J5b arrives.
        Play.use(pos, SOUTH);
        assertShows(screen(), "TabletEditScreen \"Edit Tablet\"", "\"Sandstone Tablet\"", "\"Hi!\"", "\"there\"", "sigil/sandstone.png",
                "\"Ornament: Material Sigil\"");
        newPlayer("J5b", 20);
        Play.give("alviza:masons_chisel", 1);
        assertShows(out(() -> Play.use(pos, SOUTH)) + screen(), "[actionbar] J5b: " + text("message.alviza.editing"), "no screen");
        // Escape from J5's screen ends J5's session, after which J5b may open the editor.
        game.join("J5");
        ClientScreens.key("escape");
        game.join("J5b");
        assertShows(out(() -> Play.use(pos, SOUTH)), "open_tablet_editor to J5b");
        ClientScreens.key("escape");
        // Honeycomb seals the tablet, and the chisel is then refused.
        Play.give("minecraft:honeycomb", 1);
        Play.use(pos, SOUTH);
        Play.give("alviza:masons_chisel", 1);
        assertShows(out(() -> Play.use(pos, SOUTH)) + screen(), "[actionbar] J5b: " + text("message.alviza.sealed"), "no screen");
        // A client that skips the editor's own check: the server refuses the text.
        assertShows(out(() -> ClientPlayNetworking.send(new SubmitTabletEditPayload(pos, UUID.randomUUID(), InteractionHand.MAIN_HAND,
                List.of("a\u00A7b", "", "", ""), OrnamentSelection.NONE))), "[actionbar] J5b: " + text("message.alviza.invalid_text"));
        // A restored chronicle refuses the chisel as authentic.
        BlockPos ancient = new BlockPos(22, 64, 0);
        place(chronicle(RESTORED), ancient);
        Play.give("alviza:masons_chisel", 1);
        assertShows(out(() -> Play.use(ancient, SOUTH)) + screen(), "[actionbar] J5b: " + text("message.alviza.authentic"), "no screen");
    }

    @Test
    void j6CarveFromRubbing() {
        ServerPlayer player = newPlayer("J6", 30);
        BlockPos chronicle = new BlockPos(30, 64, 0), blank = new BlockPos(32, 64, 0);
        place(chronicle(RESTORED), chronicle);
        Play.give("alviza:rubbing_paper", 1);
        // The rubbing lands in inventory slot 1 and is moved to the off hand, where the chisel's
        // editor picks it up.
        Play.use(chronicle, SOUTH);
        player.setItemInHand(InteractionHand.OFF_HAND, player.getInventory().getItem(1));
        Play.place("alviza:tuff_tablet", blank);
        Play.give("alviza:masons_chisel", 1);
        Play.use(blank, SOUTH);
        // The editor copies the rubbing's lines from the deepslate chronicle, yet shows the tuff
        // tablet's own name and sigil.
        assertShows(screen(), "\"Tuff Tablet\"", "\"Walk softly on the sculk.\"", "\"Listen, and it will not hear.\"", "sigil/tuff.png");
        ClientScreens.key("escape");
    }

    @Test
    void j7FinishTablet() {
        ServerPlayer player = newPlayer("J7", 40);
        BlockPos pos = new BlockPos(40, 64, 0);
        Play.place("alviza:sandstone_tablet", pos);
        carve(pos, false, "Finish me");
        for (DyeColor dye : DyeColor.values()) {
            String name = dye.getSerializedName();
            // Each of the 16 dyes in turn is taken, colours the text and plays dye.use with dust
            // particles; the loop ends on black.
            assertEquals(name + " left 0 damage 0 minecraft:item.dye.use minecraft:dust", finish(pos, "minecraft:" + name + "_dye"));
        }
        // Black on black is refused: the dye stays and no effect plays.
        assertEquals("black left 1 damage 0", finish(pos, "minecraft:black_dye"));
        assertEquals("black glowing left 0 damage 0 minecraft:item.glow_ink_sac.use minecraft:glow_squid_ink", finish(pos, "minecraft:glow_ink_sac"));
        assertEquals("black left 0 damage 0 minecraft:item.ink_sac.use minecraft:squid_ink", finish(pos, "minecraft:ink_sac"));
        // Honeycomb seals the tablet and grants preserved_for_the_ages.
        assertEquals("black sealed left 0 damage 0 minecraft:item.honeycomb.wax_on minecraft:wax_on", finish(pos, "minecraft:honeycomb"));
        assertTrue(player.getAdvancements().completed().contains(Identifier.parse("alviza:preserved_for_the_ages")));
        // An axe removes the seal and takes one damage but is not used up.
        assertEquals("black left 1 damage 1 minecraft:item.axe.wax_off minecraft:wax_off", finish(pos, "minecraft:iron_axe"));
        player.getAbilities().instabuild = true;
        // With instabuild set, the red dye applies without being taken.
        assertEquals("red left 1 damage 0 minecraft:item.dye.use minecraft:dust", finish(pos, "minecraft:red_dye"));
    }

    @Test
    void j8TakeRubbing() {
        ServerPlayer player = newPlayer("J8", 50);
        BlockPos worn = new BlockPos(50, 64, 0), restored = new BlockPos(52, 64, 0);
        place(chronicle(UNREADABLE), worn);
        place(chronicle(RESTORED), restored);
        ItemStack paper = Play.give("alviza:rubbing_paper", 2);
        // The unreadable chronicle refuses paper, and the count stays at 2 until the restored one
        // takes a sheet.
        assertShows(out(() -> Play.use(worn, SOUTH)), "[actionbar] J8: " + text("message.alviza.not_restored"));
        assertShows(out(() -> Play.use(restored, SOUTH)), "(alviza:leave_an_impression)", "(alviza:authentic_rubbing)");
        assertEquals(1, paper.getCount());
        RubbingContent rubbing = TabletRubbings.content(player.getInventory().getItem(1)).orElseThrow();
        // The rubbing carries the tablet's lines, its chronicle title, the deepslate source, the
        // sigil and authentic provenance.
        assertEquals(Play.tablet(restored).content().lines() + " Listen Below alviza:deepslate_tablet MATERIAL_SIGIL AUTHENTIC_CHRONICLE", rubbing.lines()
                + " " + rubbing.sourceTitle().orElseThrow() + " " + rubbing.sourceMaterial() + " " + rubbing.ornament() + " " + rubbing.provenance());
    }

    @Test
    void j9ReadRubbing() {
        ServerPlayer player = newPlayer("J9", 60);
        BlockPos pos = new BlockPos(60, 64, 0);
        Play.place("alviza:tuff_tablet", pos);
        carve(pos, true, "Read me", "twice");
        Play.give("alviza:rubbing_paper", 1);
        Play.use(pos, SOUTH);
        player.getInventory().setSelectedSlot(1);
        // Two of four lines are filled, so the count reads 2; the preview is the first line.
        assertEquals(List.of("Inscription Rubbing", "Read me", "Taken from: Tuff Tablet", "Lines: 2", "Material Sigil", "Carved by J9",
                "Copied inscription"), tooltip(player.getInventory().getItem(1)));
        game.useItem();
        assertShows(screen(), "RubbingReadScreen \"Inscription Rubbing\"", "\"Read me\"", "\"twice\"", "sigil/tuff.png", "\"Taken from: Tuff Tablet\"",
                "\"Carved by J9\"", "\"Copied inscription\"", "widget \"Close\"");
        ClientScreens.click("Close");
        ItemStack unreadable = Play.give("alviza:inscription_rubbing", 1);
        // A rubbing item with no rubbing content fails both results game.useItem reports, opens
        // nothing and reads as unreadable.
        assertEquals(List.of(InteractionResult.FAIL, InteractionResult.FAIL), List.of(game.useItem()));
        assertEquals("no screen", screen());
        assertEquals(List.of("Inscription Rubbing", "Unreadable rubbing"), tooltip(unreadable));
    }

    @Test
    void j10RestoreLostChronicle() {
        ServerPlayer player = newPlayer("J10", 70);
        BlockPos pos = new BlockPos(70, 64, 0);
        place(chronicle(UNREADABLE), pos);
        ItemStack brush = Play.give("minecraft:brush", 1);
        Play.use(pos, SOUTH);
        // Brushing held for 10 ticks and then released; the 20 idle ticks that follow let the lock
        // lapse.
        game.tick(10);
        game.release();
        game.tick(20);
        Play.use(pos, SOUTH);
        game.tick(19);
        // A fresh brush held for 19 ticks is still short; the earlier 10 ticks were not kept, or
        // 29 would have sufficed.
        assertEquals(UNREADABLE, stage(pos));
        game.tick(1);
        // At 20 ticks the stage advances, the player stops using the brush, and the brush takes
        // one damage.
        assertEquals("EXPOSED false 1", stage(pos) + " " + player.isUsingItem() + " " + brush.getDamageValue());
        Play.use(pos, SOUTH);
        game.tick(5);
        newPlayer("J10b", 70);
        Play.give("minecraft:brush", 1);
        // J10's lock refuses J10b with the restoring message.
        assertShows(out(() -> Play.use(pos, SOUTH)), "[actionbar] J10b: " + text("message.alviza.restoring"));
        game.join("J10");
        // J10's brushing runs on across the player switches: 5 + 15 = 20 ticks reach FRAGMENTARY.
        game.tick(15);
        assertEquals(FRAGMENTARY, stage(pos));
        Play.use(pos, SOUTH);
        assertShows(out(() -> game.tick(20)), "(alviza:restored_chronicle)", "(alviza:restored_material)");
        // A third 20-tick brush restores the tablet, and the brush has taken one damage per stage.
        assertEquals("RESTORED 3", stage(pos) + " " + brush.getDamageValue());
    }

    @Test
    void j11LostChronicleData() throws IOException {
        Path pack = Files.createTempDirectory("pack");
        // "{}" overrides the built-in listen_below with a file that fails to parse.
        Path broken = write(pack.resolve("data/alviza/lost_chronicle/listen_below.json"), "{}");
        Path extra = write(pack.resolve("data/test/lost_chronicle/extra.json"),
                "{\"title\": \"Extra Tale\", \"lines\": [\"a\", \"b\", \"c\", \"d\"], \"material\": \"alviza:tuff_tablet\"}");
        game.addDataPack(pack);
        try {
            // With one built-in lost and one extra added, the count stays at 14.
            assertShows(out(game::reload), "[data] Couldn't parse data file 'alviza:listen_below'", "missing 1 built-in definitions",
                    "Loaded 14 Lost Chronicle definitions.", "[payload] alviza:sync_chronicle_titles to Player");
            // The extra file has no weight and still loads; its title is the second tooltip line.
            assertEquals("Extra Tale", tooltip(LostChronicles.materialize(Identifier.parse("test:extra"), RESTORED).orElseThrow()).get(1));
            assertTrue(LostChronicles.materialize(LISTEN_BELOW, RESTORED).isEmpty());
            assertShows(out(() -> game.join("J11")), "[payload] alviza:sync_chronicle_titles to J11");
        } finally {
            // Deleting the pack files and reloading brings back the built-in data for the other
            // tests.
            Files.delete(broken);
            Files.delete(extra);
            game.reload();
        }
    }

    @Test
    void j12LostChronicleLoot() {
        // A fixed seed keeps the 1000 rolls per table repeatable.
        game.seed(12);
        assertEquals(15, LostChronicleLoot.TARGETS.size());
        LostChronicleLoot.TARGETS.forEach(FabricJobsTest::assertLoot);
        // A table outside TARGETS rolls no tablet.
        assertEquals(List.of(), game.rollLoot(Identifier.withDefaultNamespace("chests/simple_dungeon")));
    }

    /** Per roll at most one unreadable tablet, of the listed chronicles, at the table's chance (J12, both loaders). */
    static void assertLoot(Identifier table, LostChronicleLoot.Injection injection) {
        Set<Identifier> seen = new HashSet<>();
        int found = 0;
        // Each roll yields at most one stack, equal to a freshly materialized unreadable copy of
        // its chronicle; together the rolls must show exactly the listed chronicles.
        for (int roll = 0; roll < 1000; roll++) {
            List<ItemStack> loot = Game.get().rollLoot(table);
            assertTrue(loot.size() <= 1, table + " gave " + loot);
            for (ItemStack stack : loot) {
                Identifier id = stack.get(TabletData.contentComponent()).lostChronicle().orElseThrow();
                assertEquals(LostChronicles.materialize(id, UNREADABLE).orElseThrow().toString(), stack.toString());
                seen.add(id);
                found++;
            }
        }
        assertEquals(Set.copyOf(injection.chronicles()), seen, table.toString());
        // Within 0.04 of the chance: with a chance of 0.1, anywhere from 60 to 140 finds out of
        // 1000 passes.
        assertEquals(injection.chance(), found / 1000.0F, 0.04F, table.toString());
    }

    @Test
    void j13TabletTooltips() {
        newPlayer("J13", 0);
        ItemStack carved = new ItemStack(item("alviza:tuff_tablet"));
        // A tablet without content shows only its name.
        assertEquals(List.of("Tuff Tablet"), tooltip(carved));
        carved.set(TabletData.contentComponent(), TabletContent.playerCreated(List.of("", "Hello", "there", ""), TabletTextColor.RED, true, true,
                Identifier.parse("alviza:tuff_sigil"), Optional.of(UUID.randomUUID()), Optional.of("Mira")));
        // The preview skips the empty first line, and the count reads 2 for two filled lines.
        assertEquals(List.of("Tuff Tablet", "Hello", "Lines: 2", "Color: Red Dye", "Glowing", "Sealed", "Material Sigil", "Carved by Mira"), tooltip(carved));
        Map.of(UNREADABLE, "[Deepslate Tablet, Worn beyond reading, Restoration: 0/3]",
                EXPOSED, "[Deepslate Tablet, Glyphs show beneath the grime, Material Sigil, Restoration: 1/3]",
                FRAGMENTARY, "[Deepslate Tablet, Walk softly on the sculk., Fragments can be read, Restoration: 2/3]",
                RESTORED, "[Deepslate Tablet, Listen Below, Walk softly on the sculk., Restored Lost Chronicle, Material Sigil, Authentic, Restoration complete]")
                .forEach((stage, lines) -> assertEquals(lines, tooltip(chronicle(stage)).toString(), stage.toString()));
    }

    @Test
    void j14TabletRendering() {
        newPlayer("J14", -20);
        BlockPos pos = new BlockPos(-20, 64, 0);
        Play.place("alviza:sandstone_tablet", pos);
        carve(pos, true, "Glow");
        Play.give("minecraft:glow_ink_sac", 1);
        Play.use(pos, SOUTH);
        List<String> glowing = ClientRender.render(Play.clientTablet(pos));
        // Eight text and two sigil submissions; the existing order check then reads the first two
        // text entries.
        assertEquals("text text text text text text text text sigil sigil", kinds(glowing));
        // The recess pass, then the full-bright main pass.
        assertTrue(glowing.get(0).startsWith("text \"Glow\"") && !glowing.get(0).contains("F000F0") && glowing.get(1).contains("light F000F0"), glowing.toString());
        // Each stage is placed at its own x from its ordinal: unreadable draws only heavy
        // weathering, exposed adds the sigil under medium weathering, and fragmentary adds text
        // under light weathering.
        Map.of(UNREADABLE, "deepslate_heavy", EXPOSED, "sigil sigil deepslate_medium", FRAGMENTARY, "text text text text sigil sigil deepslate_light",
                RESTORED, "text text text text text text text text sigil sigil").forEach((stage, kinds) -> {
                    BlockPos at = new BlockPos(-20 + stage.ordinal(), 64, 0);
                    place(chronicle(stage), at);
                    List<String> drawn = ClientRender.render(Play.clientTablet(at));
                    assertEquals(kinds, kinds(drawn), stage + ": " + drawn);
                    // The chronicle's line "Every sound is a summons." is drawn from FRAGMENTARY
                    // on.
                    assertEquals(stage.compareTo(FRAGMENTARY) >= 0, drawn.toString().contains("Every sound is a summons."), stage.toString());
                });
    }

    @Test
    void j15KeepContent() {
        newPlayer("J15", 80);
        BlockPos pos = new BlockPos(80, 64, 0);
        Play.place("alviza:blackstone_tablet", pos);
        // Picking a blank tablet without data gives the plain item.
        assertEquals("1 alviza:blackstone_tablet", pick(pos, false).toString());
        carve(pos, false, "Keep me");
        TabletBlockEntity tablet = Play.tablet(pos);
        TabletBlockEntity loaded = new TabletBlockEntity(pos, tablet.getBlockState());
        // A save and load round trip into a new block entity keeps the content.
        loaded.loadWithComponents(tablet.saveCustomOnly(HolderLookup.Provider.BUILT_IN));
        assertEquals(tablet.content(), loaded.content());
        ItemStack picked = pick(pos, true);
        assertEquals(tablet.content(), picked.get(TabletData.contentComponent()));
        TagValueOutput data = new TagValueOutput(tablet.saveCustomOnly(HolderLookup.Provider.BUILT_IN));
        tablet.removeComponentsFromTag(data);
        // Once the components are stripped, nothing is left in the saved data, so the content
        // component carries all of it.
        assertEquals("{}", data.buildResult().toString());
        // The picked stack placed again gives the same content.
        place(picked, pos.relative(SOUTH));
        assertEquals(tablet.content(), Play.tablet(pos.relative(SOUTH)).content());
    }

    @Test
    void j16Advancements() {
        ServerPlayer player = newPlayer("J16", 0);
        ChronicleAdvancements.fire(player, "carved_in_sand");
        // An event with no matching advancement completes nothing.
        assertEquals(List.of(), player.getAdvancements().completed());
        String granted = out(() -> List.of("written_in_stone", "preserved_for_the_ages", "leave_an_impression", "authentic_rubbing",
                "restored_chronicle").forEach(event -> ChronicleAdvancements.fire(player, event)));
        ChronicleAdvancements.fire(player, "restored_material", Identifier.parse("alviza:tuff_tablet"));
        // Six firings, one with the tuff context, leave seven advancements complete.
        assertEquals(7, player.getAdvancements().completed().size());
        assertShows(granted, "[advancement] J16 has made the advancement [A Faithful Copy] (alviza:authentic_rubbing)");
    }

    static void assertShows(String shown, String... parts) {
        for (String part : parts) {
            assertTrue(shown.contains(part), part + " not in:\n" + shown);
        }
    }

    /** A new player (no items, advancements or screen) 3 blocks south of (x, 64, 0), facing it. */
    private static ServerPlayer newPlayer(String name, int x) {
        // Yaw 180 faces north, so standing tablets placed in front of the player take rotation
        // (180 + 180) / 22.5 = 16, and 16 & 15 = 0, facing south toward the player.
        ServerPlayer player = game.join(name);
        game.teleport(new Vec3(x + 0.5, 64, 3.5), 180.0F);
        return player;
    }

    static void place(ItemStack stack, BlockPos pos) {
        // Unlike Play.place, this places the given stack and keeps its components.
        Play.player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        Play.use(pos.relative(Direction.DOWN), Direction.UP);
    }

    /** Carves through the chisel's editor, optionally with the material sigil. */
    private static void carve(BlockPos pos, boolean sigil, String... lines) {
        Play.give("alviza:masons_chisel", 1);
        Play.use(pos, SOUTH);
        for (String line : lines) {
            ClientScreens.type(line);
            // Enter after each line moves the editor on to the next line.
            ClientScreens.key("enter");
        }
        if (sigil) {
            ClientScreens.click("Ornament");
        }
        ClientScreens.click("Done");
        // One tick lets the server handle the submitted edit before the caller inspects the
        // tablet.
        game.tick(1);
    }

    /** Uses one item on the tablet: colour, flags, what is left of the item, sounds and particles. */
    private static String finish(BlockPos pos, String item) {
        ItemStack stack = Play.give(item, 1);
        // Keeps the second word, the sound or particle ID, of each sound or particle line.
        String effects = Play.output(() -> Play.use(pos, SOUTH)).stream().filter(line -> line.startsWith("[sound]") || line.startsWith("[particles]"))
                .map(line -> " " + line.split(" ")[1]).collect(Collectors.joining());
        TabletContent content = Play.tablet(pos).content();
        return content.textColor().getSerializedName() + (content.glowing() ? " glowing" : "") + (content.sealed() ? " sealed" : "")
                + " left " + stack.getCount() + " damage " + stack.getDamageValue() + effects;
    }

    static ItemStack chronicle(RestorationStage stage) {
        return LostChronicles.materialize(LISTEN_BELOW, stage).orElseThrow();
    }

    private static RestorationStage stage(BlockPos pos) {
        return Play.tablet(pos).content().restoration();
    }

    private static ItemStack pick(BlockPos pos, boolean data) {
        // The data flag decides whether the picked stack carries the tablet's content.
        return game.level.getBlockState(pos).getCloneItemStack(game.level, pos, data);
    }

    /** Renderer submissions by kind: text, sigil, or the weathering texture's name. */
    private static String kinds(List<String> drawn) {
        // A line that names no weathering texture comes through unchanged, so an unexpected
        // submission shows up whole in the failure message.
        return drawn.stream().map(line -> line.startsWith("text") ? "text" : line.contains("/sigil/") ? "sigil"
                : line.replaceAll(".*/weathering/(\\w+)\\.png.*", "$1")).collect(Collectors.joining(" "));
    }

    private static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Play.player()).stream().map(Component::getString).toList();
    }

    private static String screen() {
        return String.join("\n", ClientScreens.describe());
    }

    private static String text(String key) {
        // Resolves the key to the same text that action-bar lines print.
        return Component.translatable(key).getString();
    }

    static String out(Runnable action) {
        return String.join("\n", Play.output(action));
    }

    private static Path write(Path file, String json) throws IOException {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, json);
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.parse(id)).orElseThrow();
    }

    private static List<String> alviza(Registry<?> registry) {
        // Registry IDs in the alviza namespace as strings, in registry order.
        return registry.entries().keySet().stream().filter(id -> id.getNamespace().equals("alviza")).map(Identifier::toString).toList();
    }
}
