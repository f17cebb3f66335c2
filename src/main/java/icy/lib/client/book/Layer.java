package icy.lib.client.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;

/**
 * One thing the page paints: an image, a label, a strip of items, a toggle. A layer paints its
 * hit shape through {@link #outline}.
 *
 * <p>Every answer but {@link #render} is optional and has a do-nothing default.
 */
abstract class Layer {
  /** Click answers: pass the click, block it, or done with it. */
  static final int PASS = 0;

  static final int BLOCK = 1;
  static final int DONE = 2;

  private final Map<String, Set<String>> when;
  private final Map<String, Set<String>> unless;

  Layer(JsonObject o) {
    when = Json.when(o, "when");
    unless = Json.when(o, "unless");
  }

  /** Reads one layer by its type. */
  static Layer read(JsonObject o) {
    String type = GsonHelper.getAsString(o, "type");
    return switch (type) {
      case "image" -> new ImageLayer(o);
      case "button" -> new ButtonLayer(o);
      case "choice" -> new ChoiceLayer(o);
      case "list" -> new ListLayer(o);
      case "text" -> new TextLayer(o);
      case "items" -> new ItemsLayer(o);
      case "recipe" -> new RecipeLayer(o);
      default -> throw new JsonParseException("unknown layer type " + type);
    };
  }

  /** Whether the layer is on the page, per its {@code when} and {@code unless} conditions. */
  boolean shown(BookScreen s) {
    for (Map.Entry<String, Set<String>> e : when.entrySet()) if (!e.getValue().contains(s.get(e.getKey()))) return false;
    for (Map.Entry<String, Set<String>> e : unless.entrySet()) if (e.getValue().contains(s.get(e.getKey()))) return false;
    return true;
  }

  /** Lets a kind correct the page state it holds before render. Default touches nothing. */
  void settle(BookScreen s) {}

  /** Paints the layer. */
  abstract void render(BookScreen s, GuiGraphicsExtractor g);

  /** Reacts to a click routed to this layer; one of the answers above. Default passes. */
  int click(BookScreen s, double ax, double ay) {
    return PASS;
  }

  /** Reacts to the wheel over the layer; whether it took it. Default lets go. */
  boolean scroll(BookScreen s, double ax, double ay, int notches) {
    return false;
  }

  /** Paints the layer's hit shape. Default none. */
  void outline(BookScreen s, GuiGraphicsExtractor g) {}

  /** Adds the values this layer offers to the value domain. Default none. */
  void domain(List<Entry> entries, Map<String, Set<String>> out) {}

  /** Adds the texture names this layer uses, needed or maybe-needed against the domain. Default none. */
  void names(Map<String, Set<String>> domain, Set<String> need, Set<String> maybe) {}

  /** Adds the scales this layer draws at. Default none. */
  void scales(Set<Float> out) {}
}
