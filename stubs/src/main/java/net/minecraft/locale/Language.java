// Stand-in for Minecraft's Language: the en_us table read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Map<String, String> table;

    private Language() {
    }

    /** A missing key reads as the key itself, as the game shows it. */
    public static synchronized String get(String key) {
        if (table == null) {
            table = new HashMap<>();
            try {
                for (String namespace : new String[] {"minecraft", "alviza"}) {
                    for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> table.put(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            } catch (java.io.IOException exception) {
                throw new java.io.UncheckedIOException(exception);
            }
        }
        return table.getOrDefault(key, key);
    }
}
