package icy.lib.client.book;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.util.GsonHelper;
import net.minecraft.util.Mth;

/**
 * The {@code bend} block of a book definition: a curve of drop points from left to right,
 * interpolated between points, at full depth at {@code fade[0]} and fading out to nothing at
 * {@code fade[1]}.
 */
final class Bend {
    /**
     * An empty curve: at() is always 0. from and to still differ, so no division by zero can
     * occur.
     */
    static final Bend NONE = new Bend(new float[0], new float[0], 0, 1);

    private final float[] xs;
    private final float[] drops;
    private final float from;
    private final float to;

    private Bend(float[] xs, float[] drops, float from, float to) {
        this.xs = xs;
        this.drops = drops;
        this.from = from;
        this.to = to;
    }

    static Bend read(JsonObject book, int height) {
        JsonObject o = GsonHelper.getAsJsonObject(book, "bend", null);
        if (o == null) return NONE;
        // Once a bend block is present, "top" is required.
        JsonArray top = GsonHelper.getAsJsonArray(o, "top");
        float[] xs = new float[top.size()];
        float[] drops = new float[top.size()];
        for (int i = 0; i < top.size(); i++) {
            // Each point is an [x, drop] pair. A point with fewer than two numbers throws.
            JsonArray pt = top.get(i).getAsJsonArray();
            xs[i] = pt.get(0).getAsFloat();
            drops[i] = pt.get(1).getAsFloat();
            // Strictly rising x is required because drop() divides by the gap between neighbouring
            // points.
            if (i > 0 && xs[i] <= xs[i - 1]) throw new JsonParseException("bend points must go left to right");
        }
        // Defaults to fading over the whole canvas height.
        int[] fade = Json.ints(o, "fade", 2, new int[] {0, height});
        // Keeps the divisor in at() positive.
        if (fade[1] <= fade[0]) throw new JsonParseException("bend fade must go top to bottom");
        return new Bend(xs, drops, fade[0], fade[1]);
    }

    boolean on() {
        return xs.length > 0;
    }

    /** Drop in px at a point: full depth at or above {@code from}, 0 at or below {@code to}. */
    float at(float x, float y) {
        if (xs.length == 0) return 0;
        // Example: from 0, to 100, y 25 gives weight 0.75.
        float w = Mth.clamp((to - y) / (to - from), 0, 1);
        return w == 0 ? 0 : drop(x) * w;
    }

    private float drop(float x) {
        // Outside the first and last points, the end drops are held flat.
        if (x <= xs[0]) return drops[0];
        for (int i = 1; i < xs.length; i++) {
            if (x <= xs[i]) return Mth.lerp((x - xs[i - 1]) / (xs[i] - xs[i - 1]), drops[i - 1], drops[i]);
        }
        return drops[drops.length - 1];
    }
}
