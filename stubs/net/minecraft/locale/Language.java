/* Stand-in for the game's language: the en_us.json entries of every pack, read again on each reload. */
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static Language instance = new Language(Map.of());

    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        return instance;
    }

    /** Reads every pack's lang/en_us.json (stand-in client only). */
    public static void load(ResourceManager rm) {
        Map<String, String> entries = new HashMap<>();
        // Reads only the top pack's file per namespace; the game layers each pack's file, so keys
        // only lower packs define go missing here.
        for (Resource res : rm.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).values()) {
            try (Reader r = res.openAsReader()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                    entries.put(e.getKey(), e.getValue().getAsString());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        instance = new Language(entries);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
