// Stand-in for Minecraft's ServerAdvancementManager: loads data/<ns>/advancement/*.json, decoding each criterion through its trigger's codec.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public final class ServerAdvancementManager {
    private static final FileToIdConverter FILES = FileToIdConverter.json("advancement");
    private static List<Advancement> loaded = List.of();

    private ServerAdvancementManager() {
    }

    public static List<Advancement> all() {
        return loaded;
    }

    /** A file with an unknown trigger or undecodable conditions is skipped with a message. */
    public static void reload(ResourceManager resources) {
        List<Advancement> next = new ArrayList<>();
        FILES.listMatchingResources(resources).forEach((file, resource) -> {
            Identifier id = FILES.fileToId(file);
            try {
                JsonObject json = resource.json().getAsJsonObject();
                Map<String, Criterion> criteria = new LinkedHashMap<>();
                // Empty criteria load here and count as complete for everyone; Minecraft rejects
                // them.
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
                    JsonObject criterion = entry.getValue().getAsJsonObject();
                    Identifier triggerId = Identifier.parse(criterion.get("trigger").getAsString());
                    CriterionTrigger<?> trigger = BuiltInRegistries.TRIGGER_TYPES.getOptional(triggerId)
                        .orElseThrow(() -> new IllegalArgumentException("Unknown trigger " + triggerId));
                    JsonElement conditions = criterion.has("conditions") ? criterion.get("conditions") : new JsonObject();
                    criteria.put(entry.getKey(), new Criterion(trigger, trigger.codec().parse(JsonOps.INSTANCE, conditions).getOrThrow()));
                }
                List<List<String>> requirements = new ArrayList<>();
                // Group names are not checked against the criteria, as Minecraft checks them.
                if (json.has("requirements")) {
                    json.getAsJsonArray("requirements").forEach(group -> requirements.add(group.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()));
                } else {
                    criteria.keySet().forEach(name -> requirements.add(List.of(name)));
                }
                // A title without a translate key makes the file skip; Minecraft takes any text
                // component.
                String title = json.has("display") ? json.getAsJsonObject("display").getAsJsonObject("title").get("translate").getAsString() : id.toString();
                next.add(new Advancement(id, title, criteria, requirements));
            } catch (RuntimeException exception) {
                System.out.println("[data] Skipped advancement " + id + ": " + exception.getMessage());
            }
        });
        loaded = List.copyOf(next);
        System.out.println("[data] Loaded " + loaded.size() + " advancements");
    }

    public record Criterion(CriterionTrigger<?> trigger, Object instance) {
    }

    public record Advancement(Identifier id, String titleKey, Map<String, Criterion> criteria, List<List<String>> requirements) {
    }
}
