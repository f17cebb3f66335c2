/*
 * Thin wrappers that pass each book drawing step straight to the game's GUI graphics object. push
 * and pop bracket the pose matrix: move and scale change where every later blit, item, text and
 * fill lands until the matching pop restores it, so each push needs its own pop.
 */
package icy.lib.client.draw;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/** The book's drawing calls, each handed to the game's GUI drawing. */
public final class Gfx {
    private Gfx() {
    }

    public static void push(GuiGraphicsExtractor g) {
        g.pose().pushMatrix();
    }

    public static void pop(GuiGraphicsExtractor g) {
        g.pose().popMatrix();
    }

    public static void move(GuiGraphicsExtractor g, float x, float y) {
        g.pose().translate(x, y);
    }

    public static void scale(GuiGraphicsExtractor g, float s) {
        g.pose().scale(s, s);
    }

    /** A region of a texture, at its own size. */
    public static void blit(GuiGraphicsExtractor g, Identifier texture, int x, int y, int u, int v, int w, int h,
                            int texW, int texH) {
        // texW and texH are the size of the whole texture, which the call needs in order to turn
        // u, v, w and h into texture coordinates.
        g.blit(texture, x, y, u, v, w, h, texW, texH);
    }

    public static void item(GuiGraphicsExtractor g, ItemStack stack, int x, int y) {
        g.renderItem(stack, x, y);
    }

    public static void text(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color) {
        // This overload always draws with a shadow; the FormattedCharSequence one lets the caller
        // choose.
        g.drawString(font, text, x, y, color, true);
    }

    public static void text(GuiGraphicsExtractor g, Font font, FormattedCharSequence text, int x, int y, int color,
                            boolean shadow) {
        g.drawString(font, text, x, y, color, shadow);
    }

    /** The stack's tooltip, shown at the end of the frame. */
    public static void tooltip(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y) {
        g.setTooltipForNextFrame(font, stack, x, y);
    }

    public static void fill(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int color) {
        g.fill(x0, y0, x1, y1, color);
    }
}
