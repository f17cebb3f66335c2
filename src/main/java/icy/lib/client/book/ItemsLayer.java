/*
 * Paints the item stacks of one field of a book entry as a grid inside a rectangle. The entry is
 * looked up on every render by category and by a name filled in from page state. Stacks run left
 * to right in cells of fixed pitch. Drawing stops at the first row that would pass the bottom
 * edge.
 */
package icy.lib.client.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;

/** A table of items from an entry {@code field}, laid out in cells inside an area. */
class ItemsLayer extends Layer {
  private final int[] area;
  private final int cell;
  private final int size;
  private final String category;
  private final String entry;
  private final String field;
  private final boolean center;
  private final boolean bend;

  ItemsLayer(JsonObject o) {
    super(o);
    area = Json.ints(o, "area", 4, null);
    if (area == null) throw new JsonParseException("items needs an area");
    cell = GsonHelper.getAsInt(o, "cell", 10);
    size = GsonHelper.getAsInt(o, "size", 8);
    category = GsonHelper.getAsString(o, "category");
    entry = GsonHelper.getAsString(o, "entry");
    field = GsonHelper.getAsString(o, "field");
    center = GsonHelper.getAsString(o, "align", "left").equals("center");
    bend = GsonHelper.getAsBoolean(o, "bend", true);
  }

  @Override void render(BookScreen s, GuiGraphicsExtractor g) {
    Entry e = s.book.entry(category, s.fill(entry));
    if (e == null) return;
    List<ItemStack> stacks = e.items(field);
    // Columns per row: an area 45 wide with 10-pixel cells gives 4. The value is at least 1, so a
    // narrow area still holds one column.
    int cols = Math.max(1, area[2] / cell);
    int pad = (cell - size) / 2;
    for (int i = 0; i < stacks.size(); i++) {
      int row = i / cols;
      int left = area[0];
      // Centring uses the count in this row only: 6 stacks in 4 columns leave 2 on the second row,
      // shifted right by (45 - 20) / 2 = 12.
      if (center) left += (area[2] - Math.min(cols, stacks.size() - row * cols) * cell) / 2;
      int x = left + (i % cols) * cell + pad;
      int y = area[1] + row * cell + pad;
      if (y + size > area[1] + area[3]) break;
      float dy = bend
          ? s.bend(x + size / 2f, y + size / 2f, size / 16f)
          : 0;
      s.item(g, stacks.get(i), x, y + dy, size, true);
    }
  }
}
