/* Stand-in for the game's GUI drawing: a real JOML pose; each call is recorded where it lands, in GUI units. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** The draw calls of this frame, in order. */
    public final List<String> calls = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void blit(Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        record("blit " + texture + " " + n(u) + "," + n(v) + " " + w + "x" + h + " of " + texW + "x" + texH, x, y, x + w, y + h);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        record("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()), x, y, x + 16, y + 16);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawString(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, shadow);
    }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        StringBuilder s = new StringBuilder();
        text.accept((index, style, cp) -> s.appendCodePoint(cp) != null);
        record("text \"" + s + "\" " + hex(color) + (shadow ? " shadow" : ""), x, y, x + font.width(text), y + font.lineHeight);
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        // Records the tooltip at once at the current pose; the game only stores it and draws it
        // after the frame's other elements.
        record("tooltip " + BuiltInRegistries.ITEM.getKey(stack.getItem()), x, y, x, y);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        // Corners are recorded as given; the game's fill swaps them so the first is the smaller.
        record("fill " + hex(color), x0, y0, x1, y1);
    }

    private void record(String what, float x0, float y0, float x1, float y1) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f());
        calls.add(what + " at " + n(a.x) + "," + n(a.y) + " to " + n(b.x) + "," + n(b.y));
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }

    /** A coordinate to two decimals, without a trailing .0. */
    private static String n(float v) {
        float r = Math.round(v * 100) / 100f;
        return r == (int) r ? Integer.toString((int) r) : Float.toString(r);
    }
}
