package icy.lib.client.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;

/**
 * A rectangle of lang text, optionally with a scrollbar. The scroll position
 * lives in the screen, keyed by the resolved text it belongs to.
 */
class TextLayer extends Layer {
    /**
     * Each wheel notch moves two wrapped lines.
     */
    private static final int LINES_PER_NOTCH = 2;

    /** The lang key whose resolved text fills the region. */
    private final String text;
    private final String fallback;
    private final int[] area;
    private final String align;
    private final String valign;
    private final Integer color;
    private final float scale;
    /** Optional sprite whose position the area is offset by. */
    private final Sprite on;
    private final boolean bend;
    private final Scrollbar scrollbar;

    TextLayer(JsonObject o) {
        super(o);
        this.text = GsonHelper.getAsString(o, "text");
        this.fallback = GsonHelper.getAsString(o, "fallback", null);
        this.area = Json.ints(o, "area", 4, null);
        if (area == null) throw new JsonParseException("text needs an area");
        this.align = GsonHelper.getAsString(o, "align", "left");
        this.valign = GsonHelper.getAsString(o, "valign", "top");
        this.color = Json.color(o, "color");
        // A scale of zero or less is never reported by scales().
        this.scale = GsonHelper.getAsFloat(o, "scale", 0.0f);
        this.on = Sprite.read(o, "on");
        this.bend = GsonHelper.getAsBoolean(o, "bend", true);
        this.scrollbar = Scrollbar.read(o);
    }

    /** The furthest this text may scroll, in wrapped lines. */
    private int maxSkip(BookScreen s, String key) {
        // With 12 wrapped lines and room for 5, at most 7 lines can be skipped; text that fits
        // gives 0.
        return Math.max(0, s.lineCount(key, area[2], scale) - s.lineRoom(area[3], scale));
    }

    @Override
    void render(BookScreen s, GuiGraphicsExtractor g) {
        int x = area[0];
        int y = area[1];
        if (on != null) {
            float[] b = on.box(s, 0, 0);
            if (b == null) return;   // the anchor sprite is missing: nothing to draw
            // Casting truncates the anchor's position toward zero.
            x += (int) b[0];
            y += (int) b[1];
        }
        // Scroll state is keyed by this resolved key, so layers resolving to the same text share
        // one position.
        String key = s.lang(text, fallback);
        if (scrollbar == null) {
            // No scrollbar: draw from the first line.
            s.text(g, key, x, y, area[2], area[3], align, valign, color, scale, bend);
            return;
        }
        // Clamped here as well, since the line count may have changed since the last scroll.
        int skip = Mth.clamp(s.scrolled(key), 0, maxSkip(s, key));
        s.text(g, key, x, y, area[2], area[3], align, valign, color, scale, bend, skip);
        scrollbar.render(g, skip, s.lineRoom(area[3], scale), s.lineCount(key, area[2], scale));
    }

    @Override
    boolean scroll(BookScreen s, double ax, double ay, int notches) {
        if (scrollbar == null) return false;
        int x = area[0];
        int y = area[1];
        if (on != null) {
            // The text is hit where render draws it, offset by its anchor.
            float[] b = on.box(s, 0, 0);
            if (b == null) return false;
            x += (int) b[0];
            y += (int) b[1];
        }
        // Half-open bounds: the right and bottom edges are outside.
        boolean overtext = ax >= x && ay >= y
                && ax < x + area[2] && ay < y + area[3];
        if (!overtext && !scrollbar.over(ax, ay)) return false;
        String key = s.lang(text, fallback);
        // A positive notch count lowers the skip: 4 lines skipped, one notch, becomes 2.
        s.scrollTo(key, Mth.clamp(s.scrolled(key) - notches * LINES_PER_NOTCH, 0, maxSkip(s, key)));
        // The event is consumed even when clamping leaves the position unchanged.
        return true;
    }

    @Override
    void names(Map<String, Set<String>> domain, Set<String> need, Set<String> maybe) {
        // Only the anchor sprite contributes texture names.
        if (on != null) on.names(domain, need, maybe);
    }

    @Override
    void scales(Set<Float> out) {
        if (scale > 0.0f) out.add(scale);
    }
}
