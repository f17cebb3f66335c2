/*
 * Paints an entry's recipe: up to nine ingredient slots in a three-wide grid, then the entry's
 * icon as the output. Each slot cycles among its options through Entry.cycle. The entry is found
 * by category and a name filled in from page state. When a key is given, settle stores "yes" or
 * the empty value, so other layers' when and unless conditions can depend on whether a recipe
 * exists.
 */
package icy.lib.client.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

/** An entry's recipe, three by three, over optional art, if the entry has one. */
class RecipeLayer extends Layer {
  private final String key;
  private final String category;
  private final String entry;
  private final String field;
  private final Sprite art;
  private final int[] at;
  private final int cell;
  private final int size;
  private final int[] result;

  RecipeLayer(JsonObject o) {
    super(o);
    key = GsonHelper.getAsString(o, "key", null);
    category = GsonHelper.getAsString(o, "category");
    entry = GsonHelper.getAsString(o, "entry");
    field = GsonHelper.getAsString(o, "field", "recipe");
    art = Sprite.read(o, "art");
    at = Json.ints(o, "at", 2, null);
    result = Json.ints(o, "result", 2, null);
    if (at == null || result == null) throw new JsonParseException("recipe needs at and result");
    cell = GsonHelper.getAsInt(o, "cell", 9);
    size = GsonHelper.getAsInt(o, "size", 8);
  }

  @Override void settle(BookScreen s) {
    if (key == null) return;
    Entry e = s.book.entry(category, s.fill(entry));
    // A missing entry and an empty slot list both give the empty value.
    s.set(key, e != null && !e.slots(field).isEmpty() ? "yes" : "");
  }

  @Override void render(BookScreen s, GuiGraphicsExtractor g) {
    Entry e = s.book.entry(category, s.fill(entry));
    if (e == null) return;
    List<List<ItemStack>> grid = e.slots(field);
    if (grid.isEmpty()) return;
    if (art != null) art.draw(s, g, 0, 0);
    // Slots past nine are ignored. Slot 4 sits in column 1, row 1, so with at (10, 20) and cell 9
    // it lands at (19, 29).
    for (int i = 0; i < grid.size() && i < 9; i++) {
      List<ItemStack> opts = grid.get(i);
      // An empty slot leaves its cell blank but keeps the grid position of later slots.
      if (opts.isEmpty()) continue;
      s.item(g, Entry.cycle(opts), at[0] + (i % 3) * cell, at[1] + (i / 3) * cell, size, true);
    }
    s.item(g, e.icon(), result[0], result[1], size, true);
  }

  @Override void names(Map<String, Set<String>> domain, Set<String> need, Set<String> maybe) {
    if (art != null) art.names(domain, need, maybe);
  }
}
