/*
 * Writes three advancements into a temporary data pack, each with one alviza:chronicle_event
 * criterion, loads them into the Fabric game and fires events at the console player to see which
 * ones complete. A criterion without a context completes on any firing of its exact event name,
 * one with a context completes only for that context, and "Carve" never matches "carve". The codec
 * must also reject conditions that lack an event.
 */
package dev.alviza.advancement;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.alviza.Play;

import java.nio.file.*;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChronicleEventTriggerTest {
    /**
     * Keeps only the testpack namespace, so advancements the mod grants on its own stay out of the
     * comparisons.
     */
    static List<String> done(ServerPlayer player) {
        return player.getAdvancements().completed().stream()
            .filter(id -> id.getNamespace().equals("testpack")).map(Identifier::getPath).toList();
    }

    @Test
    void criteriaMatchTheExactEventAndTheirContextIfAny(@TempDir Path pack) throws Exception {
        Path dir = Files.createDirectories(pack.resolve("data/testpack/advancement"));
        // The JSON is written with single quotes and swapped to double quotes before writing, so
        // it needs no escaping in Java.
        for (String[] file : new String[][] {{"any", "{'event':'carve'}"},
                {"context", "{'event':'carve','context':'testpack:a'}"}, {"upper", "{'event':'Carve'}"}})
            Files.writeString(dir.resolve(file[0] + ".json"), ("{'criteria':{'c':{'trigger':'alviza:chronicle_event',"
                + "'conditions':" + file[1] + "}}}").replace('\'', '"'));
        Play.game("fabric").addDataPack(pack);
        Play.game("fabric").reload();
        ServerPlayer player = Play.player();
        // With context testpack:b only "any" completes: "context" wants testpack:a, and "upper"
        // names a different event.
        ChronicleAdvancements.fire(player, "carve", Identifier.parse("testpack:b"));
        assertEquals(List.of("any"), done(player));
        // Firing without a context still leaves "context" open, and "any" is already done, so the
        // list is unchanged.
        ChronicleAdvancements.fire(player, "carve");
        assertEquals(List.of("any"), done(player));
        ChronicleAdvancements.fire(player, "carve", Identifier.parse("testpack:a"));
        assertEquals(List.of("any", "context"), done(player));
        // The event name is required.
        assertTrue(ChronicleEventTrigger.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{}")).isError());
    }
}
