package icy.lib.client.book;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;

/**
 * A piece of art drawn without a layer around it. {@code texture} may carry
 * {@code ${key}} markers, which expand into one name per value. A {@code fallback}
 * names a piece to draw instead when the primary one is missing.
 * {@code region} crops a patch out of the sprite (missing, it is the whole piece);
 * {@code at} is where the drawn thing sits (missing, it sits where its region starts).
 */
final class Sprite {
    final String name;
    final String fallback;
    final int[] region;
    final int[] at;

    private Sprite(String name, String fallback, int[] region, int[] at) {
        this.name = name;
        this.fallback = fallback;
        this.region = region;
        this.at = at;
    }

    /** Reads either a bare texture name or the full form. */
    static Sprite read(JsonElement el) {
        // A bare string gives only the texture name, with no fallback, region or position.
        if (el.isJsonPrimitive()) return new Sprite(el.getAsString(), null, null, null);
        JsonObject o = el.getAsJsonObject();
        return new Sprite(GsonHelper.getAsString(o, "texture"),
                GsonHelper.getAsString(o, "fallback", null),
                Json.ints(o, "region", 4, null),
                Json.ints(o, "at", 2, null));
    }

    /** Reads the member named {@code key} of {@code o}; absent, there is nothing to draw. */
    static Sprite read(JsonObject o, String key) {
        return o.has(key) ? read(o.get(key)) : null;
    }

    /** A copy with every {@code ${key}} marker in the names replaced by {@code value}. */
    Sprite bind(String key, String value) {
        String tag = "${" + key + "}";
        // The region and position arrays are shared with this sprite, not copied; only the names
        // change.
        return new Sprite(name.replace(tag, value),
                fallback == null ? null : fallback.replace(tag, value), region, at);
    }

    /** Collects the names this sprite wants, sorting the literal from the templated. */
    void names(Map<String, Set<String>> domain, Set<String> need, Set<String> maybe) {
        add(name, domain, need, maybe);
        if (fallback != null) add(fallback, domain, need, maybe);
    }

    private static void add(String raw, Map<String, Set<String>> domain,
                            Set<String> need, Set<String> maybe) {
        // Templated names expand over every value in the domain and go to the optional set; only
        // literal names are required.
        if (raw.contains("${")) maybe.addAll(Template.expand(raw, domain));
        else need.add(raw);
    }

    /** The piece to draw under this filling, the fallback when the primary one is missing. */
    Piece piece(BookScreen s) {
        Piece p = s.book.piece(s.fill(name));
        // The fallback is tried only when the primary piece is missing; both names are filled by
        // the same screen.
        if (p == null && fallback != null) p = s.book.piece(s.fill(fallback));
        return p;
    }

    /** The patch this sprite draws: the named region, else the whole piece. */
    private int[] rect(Piece p) {
        // The whole-piece rectangle is in the same coordinates as an explicit region, so home
        // defaults to the piece's own corner.
        return region != null ? region : new int[]{p.x, p.y, p.w, p.h};
    }

    /** Where the patch sits before any offset: {@code at} if given, else the patch's own position. */
    private float homeX(int[] r) {
        return at != null ? at[0] : r[0];
    }

    private float homeY(int[] r) {
        return at != null ? at[1] : r[1];
    }

    /** Draws the patch at its home position, offset by {@code (dx, dy)}. */
    void draw(BookScreen s, GuiGraphicsExtractor g, float dx, float dy) {
        Piece p = piece(s);
        if (p == null) return;
        int[] r = rect(p);
        s.blit(g, p, r, homeX(r) + dx, homeY(r) + dy);
    }

    /** Draws the patch at {@code (x,y)}, scaled by {@code scale}. */
    void drawAt(BookScreen s, GuiGraphicsExtractor g, float x, float y, float scale) {
        Piece p = piece(s);
        if (p != null) s.blit(g, p, rect(p), x, y, scale);
    }

    /** Whether a screen point lands on the drawn patch. */
    boolean hit(BookScreen s, double ax, double ay, float dx, float dy) {
        Piece p = piece(s);
        if (p == null) return false;
        int[] r = rect(p);
        // This undoes draw's placement, so the point becomes relative to the patch's top-left
        // corner.
        return inside(p, r, ax - homeX(r) - dx, ay - homeY(r) - dy);
    }

    /** Whether a point lands on the patch drawn at {@code (x,y)} by {@code scale}. */
    boolean hitAt(BookScreen s, double ax, double ay, float x, float y, float scale) {
        Piece p = piece(s);
        // Dividing by the scale maps the point back to unscaled pixels: 10 pixels right of x at
        // scale 2 lands on column 5.
        return p != null && inside(p, rect(p), (ax - x) / scale, (ay - y) / scale);
    }

    /** Where the patch sits after the offset, as {x, y, width, height}; null if the piece is missing. */
    float[] box(BookScreen s, float dx, float dy) {
        Piece p = piece(s);
        if (p == null) return null;
        int[] r = rect(p);
        // Width and height stay unscaled, matching draw, which does not scale.
        return new float[]{homeX(r) + dx, homeY(r) + dy, r[2], r[3]};
    }

    /** The same, for the patch drawn at {@code (x,y)} by {@code scale}. */
    float[] boxAt(BookScreen s, float x, float y, float scale) {
        Piece p = piece(s);
        if (p == null) return null;
        int[] r = rect(p);
        // The size is scaled here: a 16-wide region at scale 1.5 spans 24.
        return new float[]{x, y, r[2] * scale, r[3] * scale};
    }

    /** Whether a local point lands on the patch's opaque pixels. */
    private static boolean inside(Piece p, int[] r, double lx, double ly) {
        // Flooring, not truncating, sends -0.5 to -1 so it is rejected instead of counting as
        // column 0.
        int px = Mth.floor(lx);
        int py = Mth.floor(ly);
        if (px < 0 || py < 0 || px >= r[2] || py >= r[3]) return false;
        // Adding the region's corner asks the piece about the same pixel that was drawn.
        return p.solid(r[0] + px, r[1] + py);
    }
}
