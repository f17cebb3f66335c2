package icy.lib.client.book;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

/**
 * One thing the book knows, read from a JSON file. The category defaults to
 * the first folder of its path; filter on the fields.
 */
final class Entry {
    private static final long CYCLE_MS = 1000;

    final String name;
    final String category;
    final int sort;
    /** Candidates to draw for the icon, cycled. */
    final List<String> iconItems = new ArrayList<>();
    final String iconTexture;

    private final JsonObject json;
    private final Map<String, List<ItemStack>> stacks = new HashMap<>();
    private final Map<String, List<List<ItemStack>>> slots = new HashMap<>();
    private List<ItemStack> icons;

    private Entry(String name, String category, JsonObject json) {
        this.name = name;
        this.category = category;
        this.json = json;
        sort = GsonHelper.getAsInt(json, "sort", 0);
        // A string names one; an array names several and the icon cycles
        // through them.
        JsonObject ic = GsonHelper.getAsJsonObject(json, "icon", new JsonObject());
        JsonElement it = ic.get("item");
        if (it != null && it.isJsonArray()) {
            // Each element must be a string.
            it.getAsJsonArray().forEach(id -> iconItems.add(id.getAsString()));
        } else if (it != null) {
            iconItems.add(it.getAsString());
        }
        iconTexture = GsonHelper.getAsString(ic, "texture", null);
    }

    /** The file path gives the name; the first path segment is the folder. */
    static Entry read(String path, JsonObject json) {
        // Example: "ores/deep/iron" gives name "iron" and folder "ores". With no slash, the folder
        // is "".
        int slash = path.lastIndexOf('/');
        String name = path.substring(slash + 1);
        String folder = slash < 0 ? "" : path.substring(0, path.indexOf('/'));
        return new Entry(name, GsonHelper.getAsString(json, "category", folder), json);
    }

    /** A scalar field, as text. Null-safe: absent is empty, like state. */
    String field(String key) {
        JsonElement el = json.get(key);
        // Arrays and objects also read as empty.
        return el == null || !el.isJsonPrimitive() ? "" : el.getAsString();
    }

    /** The item to draw, cycling among the icon candidates. */
    ItemStack icon() {
        // Built once, and kept even when every id is unknown.
        if (icons == null) {
            icons = new ArrayList<>();
            for (String id : iconItems) {
                ItemStack st = stack(id);
                if (!st.isEmpty()) icons.add(st);
            }
        }
        return cycle(icons);
    }

    /** A cycle over anything an entry can collect. Same second for all. */
    static ItemStack cycle(List<ItemStack> opts) {
        if (opts.isEmpty()) return ItemStack.EMPTY;
        // The index depends only on time and list size. At 7500 ms with three options, 7 % 3 = 1,
        // so lists of the same size switch together.
        return opts.get((int) ((Util.getMillis() / CYCLE_MS) % opts.size()));
    }

    /** A list field read as item stacks, for an item grid. */
    List<ItemStack> items(String key) {
        return stacks.computeIfAbsent(key, k -> {
            List<ItemStack> out = new ArrayList<>();
            // Missing or non-array reads as empty, and that empty list is cached too.
            if (!json.has(k) || !json.get(k).isJsonArray()) return out;
            for (JsonElement el : json.getAsJsonArray(k)) {
                ItemStack st = stack(el.getAsString());
                if (!st.isEmpty()) out.add(st);
            }
            return out;
        });
    }

    /**
     * A slot layout: one option list per slot. A string in place of a list is
     * a one-option slot, which is most of them.
     */
    List<List<ItemStack>> slots(String key) {
        return slots.computeIfAbsent(key, k -> {
            List<List<ItemStack>> out = new ArrayList<>();
            if (!json.has(k) || !json.get(k).isJsonArray()) return out;
            for (JsonElement el : json.getAsJsonArray(k)) {
                List<ItemStack> opts = new ArrayList<>();
                if (el.isJsonArray()) {
                    for (JsonElement id : el.getAsJsonArray()) {
                        ItemStack st = stack(id.getAsString());
                        if (!st.isEmpty()) opts.add(st);
                    }
                } else {
                    ItemStack st = stack(el.getAsString());
                    if (!st.isEmpty()) opts.add(st);
                }
                // A slot with no known items is still kept, so later slots keep their positions.
                out.add(opts);
            }
            return out;
        });
    }

    /** Unknown id reads as empty, so one bad entry doesn't break the book. */
    private static ItemStack stack(String id) {
        Identifier rl = Identifier.tryParse(id);
        // A malformed id reads as empty, like an unknown one.
        if (rl == null) return ItemStack.EMPTY;
        return BuiltInRegistries.ITEM.getOptional(rl).map(ItemStack::new).orElse(ItemStack.EMPTY);
    }
}
