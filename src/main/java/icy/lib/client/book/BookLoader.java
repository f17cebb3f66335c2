/*
 * Turns the resource files under icys_lib/books into Book objects on each client resource reload,
 * and keeps the result in a static map that the rest of the client reads. prepare groups files by
 * book folder, parses each as JSON, and builds a Book for each book.json together with that
 * folder's entries. apply publishes the map and hands the open book screen its replacement.
 * reloadNow runs the same two steps at once on the calling thread, releasing textures between
 * them.
 */
package icy.lib.client.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import icy.lib.IcysLib;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Reads every book definition on a resource reload. A file or book that fails to load is logged and
 * skipped; the rest still load.
 *
 * <ul>
 *   <li>{@code assets/<ns>/icys_lib/books/<book>/book.json} the book definition</li>
 *   <li>{@code assets/<ns>/icys_lib/books/<book>/entries/<file>.json} one entry each</li>
 * </ul>
 */
public final class BookLoader extends SimplePreparableReloadListener<Map<Identifier, Book>> {
    public static final BookLoader INSTANCE = new BookLoader();
    private static final String DIR = "icys_lib/books";
    /**
     * The map is volatile and replaced whole, never changed in place, so a reader on another
     * thread sees either the old or the new complete map.
     */
    private static volatile Map<Identifier, Book> books = Map.of();

    private BookLoader() {
    }

    /**
     * The set views the map current at call time; a later reload swaps the field but leaves an
     * already returned set on the old map.
     */
    public static Set<Identifier> ids() {
        return books.keySet();
    }

    static Book get(Identifier id) {
        return books.get(id);
    }

    @Override
    protected Map<Identifier, Book> prepare(ResourceManager rm, ProfilerFiller profiler) {
        Map<Identifier, JsonObject> defs = new HashMap<>();
        Map<Identifier, Map<String, JsonObject>> entries = new HashMap<>();
        for (Map.Entry<Identifier, Resource> f : rm.listResources(DIR, rl -> rl.getPath().endsWith(".json")).entrySet()) {
            Identifier file = f.getKey();
            // Drops the directory, its slash and the five characters of .json:
            // icys_lib/books/guide/entries/intro.json gives guide/entries/intro.
            String rest = file.getPath().substring(DIR.length() + 1, file.getPath().length() - 5);
            int slash = rest.indexOf('/');
            // A file directly in the books directory has no book folder and is ignored.
            if (slash < 0)
                continue;
            Identifier id = Identifier.fromNamespaceAndPath(file.getNamespace(), rest.substring(0, slash));
            String inner = rest.substring(slash + 1);
            JsonObject json;
            try (Reader r = f.getValue().openAsReader()) {
                // A top-level value that is not an object throws here and is caught like a parse
                // error.
                json = JsonParser.parseReader(r).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                IcysLib.LOGGER.error("could not read {}: {}", file, e.getMessage());
                continue;
            }
            // Other files in a book folder are ignored; substring(8) drops entries/, and the
            // TreeMap keeps entry names sorted.
            if (inner.equals("book"))
                defs.put(id, json);
            else if (inner.startsWith("entries/"))
                entries.computeIfAbsent(id, k -> new TreeMap<>()).put(inner.substring(8), json);
        }
        Map<Identifier, Book> out = new HashMap<>();
        for (Map.Entry<Identifier, JsonObject> d : defs.entrySet()) {
            // A book without entries gets an empty map; entry files whose folder lacks book.json
            // are never used.
            Map<String, JsonObject> files = entries.getOrDefault(d.getKey(), Map.of());
            try {
                out.put(d.getKey(), new Book(d.getKey(), d.getValue(), files, rm));
            } catch (IOException | RuntimeException e) {
                IcysLib.LOGGER.error("book {} skipped: {}", d.getKey(), e.getMessage());
            }
        }
        return out;
    }

    @Override
    protected void apply(Map<Identifier, Book> loaded, ResourceManager rm, ProfilerFiller profiler) {
        books = Map.copyOf(loaded);
        // An open book screen gets the new definition, or null if it is gone.
        if (Minecraft.getInstance().gui.screen() instanceof BookScreen screen)
            screen.reloaded(books.get(screen.id));
    }

    /**
     * Reloads the books right away, without a full resource reload, and releases their textures so
     * they are read again.
     */
    static void reloadNow() {
        Minecraft mc = Minecraft.getInstance();
        ResourceManager rm = mc.getResourceManager();
        // Runs prepare directly on this thread with an inactive profiler, so the call blocks until
        // every book is built.
        Map<Identifier, Book> loaded = INSTANCE.prepare(rm, InactiveProfiler.INSTANCE);
        // Only textures found by the newly loaded books are released; one that no book uses any
        // more stays as it was.
        for (Book b : loaded.values())
            for (Piece p : b.pieces())
                mc.getTextureManager().release(p.texture);
        INSTANCE.apply(loaded, rm, InactiveProfiler.INSTANCE);
    }
}
