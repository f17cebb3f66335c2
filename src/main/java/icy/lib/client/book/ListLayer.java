/*
 * Shows book entries as a pickable list whose chosen name is stored under a key in page state.
 * Every method rebuilds the rows with the same category, where-patterns filled from page state,
 * and max. settle runs before render so the key points at a listed entry. render, click and
 * outline share first and last, so only the visible window is painted, hit or outlined. Cell
 * positions count from the window start. The scroll offset is stored per key on the screen and
 * counts grid rows, not entries.
 */
package icy.lib.client.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;

/** A list of entries the value of a key is picked from. */
class ListLayer extends Layer {
  private final String key;
  private final String category;
  private final Map<String, String> where;
  private final int[] at;
  private final int[] step;
  private final int max;
  private final int columns;
  private final float scale;
  private final Sprite frame;
  private final Sprite selected;
  private final int[] iconAt;
  private final int iconSize;
  private final Sprite label;
  private final int[] labelAt;
  private final String labelText;
  private final int[] labelArea;
  private final Integer labelColor;
  private final String labelAlign;
  private final String sound;
  private final int shownRows;
  private final Scrollbar scrollbar;

  ListLayer(JsonObject o) {
    super(o);
    key = GsonHelper.getAsString(o, "key");
    category = GsonHelper.getAsString(o, "category");
    where = Json.where(o);
    at = Json.ints(o, "at", 2, new int[] { 0, 0 });
    step = Json.ints(o, "step", 2, null);
    if (step == null) throw new JsonParseException("list " + key + " needs a step");
    // The default of Integer.MAX_VALUE leaves the row count uncapped.
    max = GsonHelper.getAsInt(o, "max", Integer.MAX_VALUE);
    // Zero lays the entries in one line along step; a positive value wraps them into a grid.
    columns = GsonHelper.getAsInt(o, "columns", 0);
    scale = GsonHelper.getAsFloat(o, "scale", 1);
    frame = Sprite.read(o, "frame");
    selected = Sprite.read(o, "selected");
    if (frame == null) throw new JsonParseException("list " + key + " needs a frame");
    JsonObject icon = GsonHelper.getAsJsonObject(o, "icon", new JsonObject());
    iconAt = Json.ints(icon, "at", 2, new int[] { 0, 0 });
    iconSize = GsonHelper.getAsInt(icon, "size", 16);
    JsonObject lbl = GsonHelper.getAsJsonObject(o, "label", null);
    if (lbl != null) {
      label = Sprite.read(lbl, "sprite");
      labelAt = Json.ints(lbl, "at", 2, new int[] { 0, 0 });
      labelText = GsonHelper.getAsString(lbl, "text", null);
      labelArea = Json.ints(lbl, "area", 4, null);
      labelColor = Json.color(lbl, "color");
      labelAlign = GsonHelper.getAsString(lbl, "align", "left");
    } else {
      label = null;
      labelAt = null;
      labelText = null;
      labelArea = null;
      labelColor = null;
      labelAlign = null;
    }
    sound = GsonHelper.getAsString(o, "sound", null);
    shownRows = GsonHelper.getAsInt(o, "rows", 0);
    // Scrolling counts whole grid rows, and rowCount divides by columns, so a window needs a
    // column count.
    if (shownRows > 0 && columns <= 0)
      throw new JsonParseException("list " + key + " needs columns to scroll");
    scrollbar = Scrollbar.read(o);
  }

  private List<Entry> rows(BookScreen s) {
    return s.book.find(category, where, s::fill, max);
  }

  /** The rows as the grid lays them. */
  private int rowCount(int n) {
    // Ceiling division: 7 entries in 3 columns give 3 rows.
    return (n + columns - 1) / columns;
  }

  /** The first visible row; the stored scroll, pinned to the grid. */
  private int topRow(BookScreen s, int n) {
    // Example: with 7 grid rows and 4 shown, a stored offset of 9 is pinned to 3.
    return Mth.clamp(s.scrolled(key), 0, Math.max(0, rowCount(n) - shownRows));
  }

  /** The index of the first entry on screen; 0 when the list cannot scroll. */
  private int first(BookScreen s, int n) {
    return shownRows > 0 ? topRow(s, n) * columns : 0;
  }

  private int last(int first, int n) {
    // Example: top row 1, 2 rows shown, 3 columns and 7 entries give first 3 and last min(7, 9) =
    // 7.
    return shownRows > 0 ? Math.min(n, first + shownRows * columns) : n;
  }

  private int x(int i) {
    // Callers pass the index relative to the window, so the first visible entry always sits at the
    // at position.
    return at[0] + step[0] * (columns > 0 ? i % columns : i);
  }

  private int y(int i) {
    return at[1] + step[1] * (columns > 0 ? i / columns : i);
  }

  /** Re-picks the choice when its entry fell out of the rows. */
  @Override void settle(BookScreen s) {
    List<Entry> rows = rows(s);
    String cur = s.get(key);
    for (Entry e : rows) if (e.name.equals(cur)) return;
    // Falls back to the first row, or to the empty value when the filter leaves none; domain lists
    // that empty value too.
    s.set(key, rows.isEmpty() ? "" : rows.get(0).name);
  }

  @Override void render(BookScreen s, GuiGraphicsExtractor g) {
    List<Entry> rows = rows(s);
    String cur = s.get(key);
    float sc = s.crisp(scale);
    int first = first(s, rows.size());
    int last = last(first, rows.size());
    for (int i = first; i < last; i++) {
      Entry e = rows.get(i);
      int x = x(i - first);
      int y = y(i - first);
      boolean on = e.name.equals(cur);
      (on && selected != null ? selected : frame).drawAt(s, g, x, y, sc);
      // An item icon takes precedence. A texture icon is drawn only when the book resolves its
      // name to a piece.
      if (!e.icon().isEmpty()) {
        s.item(g, e.icon(), x + iconAt[0] * sc, y + iconAt[1] * sc, iconSize * sc, false);
      } else if (e.iconTexture != null) {
        Piece p = s.book.piece(e.iconTexture);
        if (p != null) s.icon(g, p, x + iconAt[0] * sc, y + iconAt[1] * sc, iconSize * sc);
      }
      // The label is drawn only beside the chosen entry, at scale 1 and with an unscaled offset,
      // unlike the frame and icon.
      if (on && label != null) {
        int lx = x + labelAt[0];
        int ly = y + labelAt[1];
        label.drawAt(s, g, lx, ly, 1);
        if (labelText != null && labelArea != null)
          s.text(
              g,
              s.fill(labelText),
              lx + labelArea[0],
              ly + labelArea[1],
              labelArea[2],
              labelArea[3],
              labelAlign,
              "middle",
              labelColor,
              0,
              false);
      }
    }
    // The bar gets grid rows, not entries, matching how the offset is stored.
    if (shownRows > 0 && scrollbar != null)
      scrollbar.render(g, topRow(s, rows.size()), shownRows, rowCount(rows.size()));
  }

  @Override boolean scroll(BookScreen s, double ax, double ay, int notches) {
    if (shownRows <= 0) return false;
    // The grid hit area spans every column and all shown rows, even when the last row is only
    // partly filled.
    boolean overgrid =
        ax >= at[0]
            && ay >= at[1]
            && ax < at[0] + step[0] * columns
            && ay < at[1] + step[1] * shownRows;
    if (!overgrid && (scrollbar == null || !scrollbar.over(ax, ay))) return false;
    int total = rowCount(rows(s).size());
    // Notches are subtracted, so a positive count moves toward the top. The result is clamped to
    // the same range topRow applies.
    s.scrollTo(key, Mth.clamp(s.scrolled(key) - notches, 0, Math.max(0, total - shownRows)));
    return true;
  }

  @Override int click(BookScreen s, double ax, double ay) {
    List<Entry> rows = rows(s);
    int first = first(s, rows.size());
    int last = last(first, rows.size());
    for (int i = first; i < last; i++) {
      int x = x(i - first);
      int y = y(i - first);
      // The hit test always uses the frame sprite at render's scale, even where the selected
      // sprite is drawn.
      if (!frame.hitAt(s, ax, ay, x, y, s.crisp(scale))) continue;
      String name = rows.get(i).name;
      // Clicking the current entry still consumes the click but neither rewrites the key nor plays
      // the sound.
      if (!name.equals(s.get(key))) {
        s.set(key, name);
        s.click(sound);
      }
      return DONE;
    }
    return PASS;
  }

  @Override void outline(BookScreen s, GuiGraphicsExtractor g) {
    List<Entry> rows = rows(s);
    int first = first(s, rows.size());
    int last = last(first, rows.size());
    for (int i = first; i < last; i++)
      s.box(g, frame.boxAt(s, x(i - first), y(i - first), s.crisp(scale)));
  }

  @Override void domain(List<Entry> entries, Map<String, Set<String>> out) {
    Set<String> vals = out.computeIfAbsent(key, k -> new LinkedHashSet<>());
    vals.add(""); // the value before a pick
    // Every entry of the category is offered, ignoring where and max, so the domain can hold names
    // the filtered list never shows.
    for (Entry e : entries) if (e.category.equals(category)) vals.add(e.name);
  }

  @Override void names(Map<String, Set<String>> domain, Set<String> need, Set<String> maybe) {
    // The frame always contributes; selected and label contribute only when configured.
    frame.names(domain, need, maybe);
    if (selected != null) selected.names(domain, need, maybe);
    if (label != null) label.names(domain, need, maybe);
  }
}
