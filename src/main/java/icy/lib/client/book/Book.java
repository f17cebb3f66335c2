/*
 * Builds one book from its parsed definition and its entry files, then answers lookups. The
 * constructor reads the canvas, bleed, size, texture root and text style, then the layers and
 * entries, and sorts the entries by category, sort value and name. Next it asks the layers which
 * texture names they use given those entries, loads the pieces that exist, and finally derives
 * step from every scale in use. Afterwards texture resolves names, piece and pieces return loaded
 * textures, and entry and find search the sorted entries.
 */
package icy.lib.client.book;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import icy.lib.IcysLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.UnaryOperator;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.GsonHelper;

/**
 * One book: the canvas, the text style, the layer stack, the texture pieces and the entries. Only
 * the loader builds it; a definition that fails to build is skipped.
 */
final class Book {
    final Identifier id;
    final int width, height;
    final int[] bleed;
    final float size;
    final float textScale;
    final int textColor;
    final boolean textShadow;
    final Bend bend;
    final List<Layer> layers = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();
    /** Smallest multiplier (up to 64) that turns every scale into a whole number. */
    final int step;

    private final Identifier root;
    private final Map<String, Piece> pieces = new HashMap<>();

    Book(Identifier id, JsonObject json, Map<String, JsonObject> entryFiles, ResourceManager rm) throws IOException {
        this.id = id;
        // The canvas is required; when Json.ints gives null the constructor throws, and the loader
        // then skips the whole book.
        int[] canvas = Json.ints(json, "canvas", 2, null);
        if (canvas == null)
            throw new JsonParseException("missing canvas");
        width = canvas[0];
        height = canvas[1];
        bleed = Json.ints(json, "bleed", 4, new int[] { 0, 0, 0, 0 });
        size = GsonHelper.getAsFloat(json, "size", 1F);
        // The textures root is required; its path is used as a plain prefix by texture.
        root = Identifier.parse(GsonHelper.getAsString(json, "textures"));

        JsonObject text = GsonHelper.getAsJsonObject(json, "text", new JsonObject());
        textScale = GsonHelper.getAsFloat(text, "scale", 1F);
        Integer col = Json.color(text, "color");
        textColor = col == null ? 0xFF3f2f1f : col;
        textShadow = GsonHelper.getAsBoolean(text, "shadow", false);
        bend = Bend.read(json, height);

        for (JsonElement el : GsonHelper.getAsJsonArray(json, "layers"))
            layers.add(Layer.read(el.getAsJsonObject()));
        for (Map.Entry<String, JsonObject> f : entryFiles.entrySet())
            entries.add(Entry.read(f.getKey(), f.getValue()));
        // Sorting here fixes the order that domain collection, entry and find all see; List.sort
        // is stable, so ties keep the order of entryFiles.
        entries.sort(Comparator.comparing((Entry e) -> e.category).thenComparingInt(e -> e.sort)
                .thenComparing(e -> e.name));

        // Collect the texture names the layers and entries refer to.
        Map<String, Set<String>> domain = new HashMap<>();
        // Two passes: every layer adds to domain before any layer reports names from it.
        for (Layer l : layers)
            l.domain(entries, domain);
        Set<String> need = new LinkedHashSet<>();
        Set<String> maybe = new LinkedHashSet<>();
        for (Layer l : layers)
            l.names(domain, need, maybe);
        // Icon textures are always required, so a missing one is logged.
        for (Entry e : entries)
            if (e.iconTexture != null)
                need.add(e.iconTexture);

        // Optional textures are loaded if present; only required ones warn when missing.
        maybe.addAll(need);
        for (String name : maybe) {
            Identifier rl = texture(name);
            // A missing optional texture is skipped silently, so piece returns null for that name.
            Optional<Resource> res = rm.getResource(rl);
            if (res.isPresent())
                pieces.put(name, Piece.read(rl, res.get()));
            else if (need.contains(name))
                IcysLib.LOGGER.warn("book {} is missing texture {}", id, rl);
        }

        Set<Float> scales = new HashSet<>();
        scales.add(textScale);
        for (Layer l : layers)
            l.scales(scales);
        step = step(scales);
    }

    /**
     * Tries multipliers 1 to 64 and returns the first one that brings every scale within 0.001 of
     * an integer. For scales {1.0, 0.5, 0.25}, 1 fails on 0.5, 2 fails on 0.25 and 3 fails on 0.5,
     * so the result is 4. If no multiplier up to 64 works, it returns 1 rather than failing.
     */
    private static int step(Set<Float> scales) {
        for (int n = 1; n <= 64; n++) {
            boolean whole = true;
            for (float s : scales) {
                float v = n * s;
                if (Math.abs(v - Math.round(v)) > 1.0E-3F) {
                    whole = false;
                    break;
                }
            }
            if (whole)
                return n;
        }
        return 1;
    }

    /**
     * A bare name is under the book's texture root; a name with a namespace stands alone.
     */
    Identifier texture(String name) {
        // A colon marks a full identifier, and .png is added unless it is already there, e.g.
        // other:gui/tab becomes other:gui/tab.png.
        if (name.indexOf(':') >= 0)
            return Identifier.parse(name.endsWith(".png") ? name : name + ".png");
        // The root path is joined with no separator, e.g. root my_mod:textures/book/ and name page
        // give my_mod:textures/book/page.png.
        return Identifier.fromNamespaceAndPath(root.getNamespace(), root.getPath() + name + ".png");
    }

    Piece piece(String name) {
        return pieces.get(name);
    }

    Collection<Piece> pieces() {
        return pieces.values();
    }

    /**
     * Linear scan in sort order; returns null when no entry matches.
     */
    Entry entry(String category, String name) {
        for (Entry e : entries)
            if (e.category.equals(category) && e.name.equals(name))
                return e;
        return null;
    }

    /**
     * Up to {@code max} entries of a category that carry the given field values.
     */
    List<Entry> find(String category, Map<String, String> where, UnaryOperator<String> fill, int max) {
        // Each wanted value passes through fill before the exact comparison with the entry's
        // field. The size check runs after each entry of the category, so a max of 0 or less
        // returns after that category's first entry, holding it only if it matched.
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries) {
            if (!e.category.equals(category))
                continue;
            boolean ok = true;
            for (Map.Entry<String, String> w : where.entrySet())
                if (!e.field(w.getKey()).equals(fill.apply(w.getValue()))) {
                    ok = false;
                    break;
                }
            if (ok)
                out.add(e);
            if (out.size() >= max)
                return out;
        }
        return out;
    }
}
