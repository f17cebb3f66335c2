package icy.lib.client.book;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;

/**
 * Writes a key. With a category, the options are that category under a
 * query, so a list, a browser or a shop is just a different read.
 */
class ChoiceLayer extends Layer {
    private final String key;
    private final String def;
    private final boolean toggle, drawAll;
    private final float[] lift;
    private final String sound;

    // Static when nothing is queried.
    private final Map<String, Sprite> options = new LinkedHashMap<>();

    // Queried. One template option, bound on demand and cached by name,
    // because an option owns hover state.
    private final String category;
    private final Map<String, String> where;
    private final Sprite option;
    /**
     * Never pruned. A name that leaves the query keeps its sprite, and so its hover state.
     */
    private final Map<String, Sprite> bound = new HashMap<>();

    ChoiceLayer(JsonObject o) {
        super(o);
        key = GsonHelper.getAsString(o, "key");
        def = GsonHelper.getAsString(o, "default", null);
        toggle = GsonHelper.getAsBoolean(o, "toggle", false);
        String draw = GsonHelper.getAsString(o, "draw", "all");
        if (!draw.equals("all") && !draw.equals("selected")) {
            throw new JsonParseException("draw must be all or selected");
        }
        drawAll = draw.equals("all");
        lift = Json.floats(o, "lift", new float[]{0, 0});
        sound = GsonHelper.getAsString(o, "sound", null);

        category = GsonHelper.getAsString(o, "category", null);
        where = Json.where(o);
        option = Sprite.read(o, "option");
        for (Map.Entry<String, JsonElement> e : GsonHelper.getAsJsonObject(o, "options", new JsonObject()).entrySet()) {
            options.put(e.getKey(), Sprite.read(e.getValue()));
        }

        if (category != null && option == null) {
            throw new JsonParseException("choice " + key + " reads "
                    + category + " but has no option sprite");
        }
        if (category == null && options.isEmpty()) {
            throw new JsonParseException("choice " + key + " has no options");
        }
    }

    private Map<String, Sprite> options(BookScreen s) {
        if (category == null) return options;
        Map<String, Sprite> out = new LinkedHashMap<>();
        // No limit: every matching entry becomes an option.
        for (var e : s.book.find(category, where, s::fill, Integer.MAX_VALUE)) {
            // Bound to the name, the same name the click writes.
            out.put(e.name, bound.computeIfAbsent(e.name, n -> option.bind(key, n)));
        }
        return out;
    }

    @Override void settle(BookScreen s) {
        var opts = options(s);
        // raw(), not get(): unset must differ from an empty toggle.
        String cur = s.raw(key);
        // The current value stands while it is still an option, or while a toggle is off.
        if (cur != null
                && (opts.containsKey(cur) || (toggle && cur.isEmpty()))) return;
        // The default counts only when it names an option or is empty, meaning none.
        if (def != null && (opts.containsKey(def) || def.isEmpty())) {
            s.set(key, def);
        } else {
            // Otherwise a toggle starts off, and anything else takes the first option in order. An
            // empty query leaves "".
            s.set(key, toggle || opts.isEmpty() ? "" : opts.keySet().iterator().next());
        }
    }

    private float amount(BookScreen s, String value, boolean on) {
        // With no lift set, the amount is just 0 or 1 and no lift is tracked.
        if (lift[0] == 0 && lift[1] == 0) return on ? 1f : 0f;
        return s.lift.get(key + ":" + value, on, 1f);
    }

    @Override void render(BookScreen s, GuiGraphicsExtractor g) {
        String cur = s.get(key);
        for (var e : options(s).entrySet()) {
            boolean on = e.getKey().equals(cur);
            // Asked for every option so the lift keeps animating.
            float t = amount(s, e.getKey(), on);
            if (!drawAll && !on) continue;
            e.getValue().draw(s, g, lift[0] * t, lift[1] * t);
        }
    }

    @Override int click(BookScreen s, double ax, double ay) {
        var opts = options(s);
        List<String> order = new ArrayList<>(opts.keySet());
        String cur = s.get(key);
        // Top-most first; the selected option is hit where it is lifted to.
        for (int i = order.size() - 1; i >= 0; i--) {
            String value = order.get(i);
            boolean on = value.equals(cur);
            // Only the selected option is hit at its lifted place. Every other option is hit at rest.
            float t = on ? s.lift.peek(key + ":" + value) : 0f;
            if (!opts.get(value).hit(s, ax, ay, lift[0] * t, lift[1] * t)) continue;
            if (on && !toggle) return DONE; // selected and not a toggle: nothing to do
            // Clicking the selected toggle clears it. Clicking any other option selects it.
            s.set(key, on ? "" : value);
            s.click(sound);
            return DONE;
        }
        return PASS;
    }

    @Override void outline(BookScreen s, GuiGraphicsExtractor g) {
        for (Sprite sp : options(s).values()) s.box(g, sp.box(s, 0, 0));
    }

    @Override void domain(List<Entry> entries, Map<String, Set<String>> out) {
        Set<String> vals = out.computeIfAbsent(key, k -> new LinkedHashSet<>());
        // Every value the key can hold: static names, plus every name in the queried category.
        vals.addAll(options.keySet());
        if (category != null) {
            vals.add(""); // every query can come up empty
            for (Entry e : entries) if (e.category.equals(category)) vals.add(e.name);
        }
        // A toggle can unset the key.
        if (toggle) vals.add("");
    }

    @Override void names(Map<String, Set<String>> domain, Set<String> need, Set<String> maybe) {
        for (Sprite sp : options.values()) sp.names(domain, need, maybe);
        // A template option is checked once, as a template.
        if (option != null) option.names(domain, need, maybe);
    }
}
