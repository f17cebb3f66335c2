package icy.lib.client.anim;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Mth;

/** Easing for the page, and the hover lift the layers share. */
public final class Anim {
    private Anim() {
    }

    /** Fast start, soft landing. Time is clamped to 0..1, so the curve rests at 1 once it is over. */
    public static float easeOutCubic(float t) {
        float left = 1 - Mth.clamp(t, 0, 1);
        return 1 - left * left * left;
    }

    /**
     * Values that head for their targets by a fixed step a frame, one per id. An id starts at 0 the
     * first time it is asked for.
     */
    public static final class Lift {
        /** Per id: where it is now, and where it heads. */
        private final Map<String, float[]> values = new HashMap<>();

        /** Moves every value one step toward its target. */
        public void beginFrame(float step) {
            for (float[] v : values.values()) v[0] += Mth.clamp(v[1] - v[0], -step, step);
        }

        /** Heads the id for the amount when on, for 0 when off; where it is now. */
        public float get(String id, boolean on, float amount) {
            float[] v = values.computeIfAbsent(id, k -> new float[2]);
            v[1] = on ? amount : 0;
            return v[0];
        }

        /** Where the id is now, 0 for one never asked for. */
        public float peek(String id) {
            float[] v = values.get(id);
            return v == null ? 0 : v[0];
        }
    }
}
