package icy.lib.client.book;

import com.mojang.blaze3d.platform.Window;

import icy.lib.IcysLib;
import icy.lib.client.anim.Anim;
import icy.lib.client.draw.Gfx;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;
import net.minecraft.world.item.ItemStack;

/**
 * The reader. A book is a layer stack at its own size, scaled to window
 * pixels by an integer factor. State lives off to the side.
 */
public class BookScreen extends Screen {
    /**
     * Saved state per book id. It is copied in when a book opens and written back in removed(), so
     * selections and scroll positions last until the game closes.
     */
    private static final Map<Identifier, Map<String, String>> remembered = new HashMap<>();
    /**
     * Holds "bookId key" pairs, so an overflow is logged once per book and text, not every frame.
     */
    private static final Set<String> overflowWarned = new HashSet<>();

    private static final int OPEN_MS = 220;
    private static final float RISE = 6.0f;

    /// Draw every slot's outline.
    public static boolean debug = false;

    final Identifier id;
    Book book;

    /** Hover lift shared by the layers that animate. */
    final Anim.Lift lift = new Anim.Lift();
    private final Map<String, String> state;
    private final Map<String, List<FormattedCharSequence>> wrapped = new HashMap<>();
    private final long openedAt = Util.getMillis();

    /** Render scale: book pixels to window pixels. An integer, so texels stay square. */
    private int k = 1;
    private int originX, originY;
    /** Pointer in book pixels. Fractional: hovering matches the pixel, not the rounding. */
    private double ax, ay;
    /** Wheel units that didn't make a whole step yet. */
    private double wheel;

    private ItemStack tooltip = ItemStack.EMPTY;

    private BookScreen(Book book) {
        super(Component.empty());
        this.id = book.id;
        this.book = book;
        // A copy. Changes stay local until removed() writes them back.
        this.state = new HashMap<>(remembered.getOrDefault(book.id, Map.of()));
    }

    /** Open a book by id, or tell the player it is missing. */
    public static void open(Identifier id) {
        var mc = Minecraft.getInstance();
        Book b = BookLoader.get(id);
        if (b == null) {
            if (mc.player != null) mc.player.sendSystemMessage(
                    Component.translatable("icys_lib.book.missing", id.toString()));
            return;
        }
        mc.gui.setScreen(new BookScreen(b));
    }

    protected void init() {
        fit();
    }

    /**
     * Integer k from the configured size, rounded up to a whole step, cut
     * down to what fits, never below one step.
     */
    private void fit() {
        Window w = minecraft.getWindow();
        int fbW = w.getWidth();
        int fbH = w.getHeight();
        double gs = w.getGuiScale();
        int step = book.step;

        // Content size includes the bleed. Indices 0 and 2 are left and right, and 1 and 3 are top
        // and bottom, matching originX and originY below.
        int cw = book.width + book.bleed[0] + book.bleed[2];
        int ch = book.height + book.bleed[1] + book.bleed[3];
        int pad = (int) Math.ceil(8 * gs);
        // This can be zero or negative when the window is smaller than the book plus padding. The
        // clamp below then keeps k at one step, and the book overflows.
        int fitK = Math.min((fbW - 2 * pad) / cw, (fbH - 2 * pad) / ch);

        // "size" is a multiple of the GUI scale. Round it up to a whole factor:
        // a multiplier is a lower bound.
        int want = (int) Math.ceil(gs * book.size - 1e-6);
        // Rounds up to a multiple of step. With want=3 and step=2: (3+1)/2*2 = 4.
        k = (want + step - 1) / step * step;
        // Rounds down to what fits. With fitK=3 and step=2, k becomes 2. With fitK=1 it becomes 0,
        // and the next line lifts it back to step.
        if (k > fitK) k = fitK / step * step;
        k = Math.max(k, step);

        // Centers the content including bleed, then moves in by the left and top bleed. The origin
        // is the book's own top-left, in framebuffer pixels.
        originX = (fbW - cw * k) / 2 + book.bleed[0] * k;
        originY = (fbH - ch * k) / 2 + book.bleed[1] * k;
    }

    /**
     * Dev reload. Swap in the fresh book, or close when it is gone; state is
     * kept, the wrap cache is dropped, and the scale is refit.
     */
    void reloaded(Book fresh) {
        // Closing goes through removed(), so state is still saved.
        if (fresh == null) { onClose(); return; }
        book = fresh;
        // Cached lines belong to the old book's text and widths.
        wrapped.clear();
        fit();
    }

    // -- state ------------------------------------------------------------

    /**
     * The raw binding, or null when nothing names it. Everything else uses
     * get(), which treats it as empty. Keep this split or the two collapse.
     */
    String raw(String key) { return state.get(key); }

    String get(String key) { return state.getOrDefault(key, ""); }

    void set(String key, String value) { state.put(key, value); }

    // Scrolling reuses string state, so it needs no screen fields and survives
    // the dev reload for free.
    int scrolled(String key) {
        String raw = state.get("scroll:" + key);
        // Only integers are written under "scroll:" keys. Anything else stored there would throw
        // here.
        return raw == null ? 0 : Integer.parseInt(raw);
    }

    void scrollTo(String key, int n) { state.put("scroll:" + key, Integer.toString(n)); }

    /** Fill a template from state. */
    String fill(String raw) { return Template.fill(raw, this::get); }

    /** Lang key from a template, falling back when the key has no entry. */
    String lang(String text, String fallback) {
        String key = fill(text);
        // The fallback is filled but not checked for a lang entry.
        if (fallback != null && !Language.getInstance().has(key))
            return fill(fallback);
        return key;
    }

    /// Snap to the pixel grid, in book pixels.
    float snap(float v) { return Math.round(v * k) / (float) k; }

    // -- frame ------------------------------------------------------------

    private void pointer() {
        Window w = minecraft.getWindow();
        // Window coordinates scaled to framebuffer pixels, the space originX and originY are in.
        double fx = minecraft.mouseHandler.xpos() * w.getWidth() / w.getScreenWidth();
        double fy = minecraft.mouseHandler.ypos() * w.getHeight() / w.getScreenHeight();
        // In book pixels, fractional. A half-pixel knows which half it is on.
        // Rounding here asks "which texel", and gets the wrong one at 0.5.
        ax = (fx - originX) / k;
        ay = (fy - originY) / k;
    }

    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // The world stays put. A pause is still a pause.
        extractTransparentBackground(g);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        pointer();

        // Settle the springs. Every hover layer reads these, so a layer on top
        // of another must come up after it.
        lift.beginFrame(0.06f);
        // Cleared every frame. item() re-arms it during render only while a stack is hovered.
        tooltip = ItemStack.EMPTY;
        for (Layer l : book.layers) {
            // Settle runs before any render, so defaults a layer writes to state, such as a
            // choice's first option, are already there when layers draw.
            if (l.shown(this)) l.settle(this);
        }

        // Open: the whole page rises a few pixels into place.
        float gs = minecraft.getWindow().getGuiScale();
        float t = Anim.easeOutCubic((Util.getMillis() - openedAt) / (float) OPEN_MS);
        // In framebuffer pixels: RISE book pixels times k. It starts at 6k and falls to 0 as t
        // reaches 1.
        int rise = Math.round((1 - t) * RISE * k);

        // Everything inside is in book pixels, scaled by k. One whole number.
        Gfx.push(g);
        // The pose is in GUI units, so framebuffer offsets are divided by the GUI scale. k/gs then
        // maps one book pixel to k framebuffer pixels.
        Gfx.move(g, originX / gs, (originY + rise) / gs);
        Gfx.scale(g, k / gs);
        for (Layer l : book.layers) {
            if (l.shown(this)) l.render(this, g);
        }
        if (debug) {
            for (Layer l : book.layers) {
                if (l.shown(this)) l.outline(this, g);
            }
        }
        Gfx.pop(g);

        // A stack never draws itself. Hovering one arms this slot, and the
        // renderer shows whatever it holds at the end of the frame. Drawing
        // it inline would print the tooltip over every slot after it.
        if (!tooltip.isEmpty()) {
            // Drawn after the pop, in GUI coordinates at the real mouse position, not inside the
            // book transform.
            Gfx.tooltip(g, font, tooltip, mouseX, mouseY);
        }

        if (debug) {
            Gfx.text(g, font, Mth.floor(ax) + ", " + Mth.floor(ay) + "  k=" + k, 4, 4, 0xFFFFFFFF);
        }
    }

    // -- drawing helpers the layers call -----------------------------------

    /** Draw a region of a piece at book coordinates, snapped to the grid. */
    void blit(GuiGraphicsExtractor g, Piece p, int[] r, float x, float y) {
        blit(g, p, r, x, y, 1f);
    }

    void blit(GuiGraphicsExtractor g, Piece p, int[] r, float x, float y, float scale) {
        // A region with no width or height draws nothing.
        if (r[2] <= 0 || r[3] <= 0) return;
        Gfx.push(g);
        Gfx.move(g, snap(x), snap(y));
        Gfx.scale(g, scale);
        Gfx.blit(g, p.texture, 0, 0, r[0], r[1], r[2], r[3], p.texW, p.texH);
        Gfx.pop(g);
    }

    /**
     * The scale rounded down to a whole number of screen pixels per texel,
     * never below one screen pixel, so a small slot never vanishes.
     */
    float crisp(float scale) {
        // Example: k=3, scale 0.5 gives 1.5, cut to 1, so 1/3. The 1e-4 keeps 2.9999 from
        // truncating to 2.
        return Math.max(1, (int) (k * scale + 1e-4f)) / (float) k;
    }

    /** Curve offset at a point, rounded to whole units. */
    float bend(float x, float y, float unit) {
        return Math.round(book.bend.at(x, y) / unit) * unit;
    }

    /** Draw a stack centered in a square box; hovering it arms the tooltip. */
    void item(GuiGraphicsExtractor g, ItemStack stack, float x, float y, float size, boolean tip) {
        // Drawn at a crisp scale and centered inside the box.
        float drawn = 16 * crisp(size / 16);
        float off = (size - drawn) / 2;
        Gfx.push(g);
        Gfx.move(g, x + off, y + off);
        Gfx.scale(g, drawn / 16);
        Gfx.item(g, stack, 0, 0);
        Gfx.pop(g);

        // Half-open bounds in book pixels, so two touching boxes never both claim an edge pixel.
        // The last stack hovered in the frame wins.
        if (tip && ax >= x && ax < x + size && ay >= y && ay < y + size) {
            tooltip = stack;
        }
    }

    /** A piece used as a square icon, centered and kept whole. */
    void icon(GuiGraphicsExtractor g, Piece p, float x, float y, float size) {
        float sc = crisp(size / p.texW);
        float off = (size - p.texW * sc) / 2;
        blit(g, p, new int[]{0, 0, p.texW, p.texH}, x + off, y + off, sc);
    }

    /// Wrapping is expensive and the strings don't change: do it once.
    /// Keyed on width too, since the same text can sit in boxes of different widths.
    private List<FormattedCharSequence> wrap(String key, int fw) {
        // The cache key is the lang key plus the unscaled width, e.g. "page.intro|120". It is
        // cleared only on reload.
        return wrapped.computeIfAbsent(key + "|" + fw, k ->
                font.split(Component.translatable(key), fw));
    }

    /** Lines a value will wrap to in a box of width w. */
    int lineCount(String key, int w, float scale) {
        float s = scale > 0 ? scale : book.textScale;
        // Wrapping runs in unscaled font units: width 60 at scale 2 wraps at 30.
        return wrap(key, Math.round(w / s)).size();
    }

    /** Most lines a box of height h holds at this scale. */
    int lineRoom(int h, float scale) {
        float s = scale > 0 ? scale : book.textScale;
        // Never below one line, even when the box is shorter than a line.
        return Math.max(1, Math.round(h / s) / font.lineHeight);
    }

    /**
     * Wrapped text into a box. Alignment works in the unscaled space, since
     * that is what wrapping does, then everything goes up by s; otherwise a
     * wrapped line is wider than its box at any scale > 1 and a centered one
     * hangs off the spine. Overflow is counted, not drawn over.
     */
    void text(GuiGraphicsExtractor g, String key, int x, int y, int w, int h,
              String align, String valign, Integer color, float scale, boolean bent) {
        int count = lineCount(key, w, scale);
        int room = lineRoom(h, scale);
        // add() is true only the first time, so each pair warns once.
        if (count > room && overflowWarned.add(book.id + " " + key)) {
            IcysLib.LOGGER.warn("text {} in book {} has {} lines, room for {}",
                    key, book.id, count, room);
        }
        text(g, key, x, y, w, h, align, valign, color, scale, bent, 0);
    }

    /**
     * Draw the wrapped lines from skip on, as many as fit. Bent text goes
     * glyph by glyph, each moved up or down along the book's curve.
     */
    void text(GuiGraphicsExtractor g, String key, int x, int y, int w, int h,
              String align, String valign, Integer color, float scale, boolean bent, int skip) {
        float s = scale > 0 ? scale : book.textScale;
        int fw = Math.round(w / s);
        int fh = Math.round(h / s);
        List<FormattedCharSequence> lines = wrap(key, fw);
        // This is negative when skip is past the last line, and then the loop draws nothing.
        int count = Math.min(lines.size() - skip, lineRoom(h, scale));

        // Example: fh=30, two lines of height 9: (30-18+1)/2 = 6.
        int top = valign.equals("middle") ? (fh - count * font.lineHeight + 1) / 2 : 0;
        int col = color != null ? color : book.textColor;

        Gfx.push(g);
        Gfx.move(g, x, y);
        Gfx.scale(g, s);
        for (int i = 0; i < count; i++) {
            FormattedCharSequence line = lines.get(skip + i);
            int lw = font.width(line);
            int lx = switch (align) {
                case "center" -> (fw - lw) / 2;
                case "right" -> fw - lw;
                default -> 0;
            };
            int ly = top + i * font.lineHeight;
            // Without a curve, the whole line goes out in one call.
            if (!bent || !book.bend.on()) {
                Gfx.text(g, font, line, lx, ly, col, book.textShadow);
                continue;
            }
            // The line's vertical middle in book pixels, outside the text scale, where the curve
            // is sampled.
            final float mid = y + (ly + font.lineHeight / 2f) * s;
            final int[] cur = {lx};
            line.accept((idx, style, cp) -> {
                FormattedCharSequence glyph = FormattedCharSequence.codepoint(cp, style);
                int adv = font.width(glyph);
                // The curve in screen pixels, back to book pixels after.
                int dy = Math.round(bend(x + (cur[0] + adv / 2f) * s, mid, s) / s);
                Gfx.text(g, font, glyph, cur[0], ly + dy, col, book.textShadow);
                cur[0] += adv;
                return true;
            });
        }
        Gfx.pop(g);
    }

    /**
     * One-pixel outline of a rect in book pixels, drawn in framebuffer
     * pixels. Debug only.
     */
    void box(GuiGraphicsExtractor g, float[] r) {
        if (r == null) return;
        // Straight to framebuffer pixels.
        int x0 = Math.round(r[0] * k), y0 = Math.round(r[1] * k);
        int x1 = Math.round((r[0] + r[2]) * k), y1 = Math.round((r[1] + r[3]) * k);
        int col = 0xFFFF40FF;
        Gfx.push(g);
        Gfx.scale(g, 1f / k); // to framebuffer, whatever is on the stack
        Gfx.fill(g, x0, y0, x1, y0 + 1, col);
        Gfx.fill(g, x0, y1 - 1, x1, y1, col);
        Gfx.fill(g, x0, y0, x0 + 1, y1, col);
        Gfx.fill(g, x1 - 1, y0, x1, y1, col);
        Gfx.pop(g);
    }

    void click(String sound) {
        if (sound == null) {
            // With no sound named, the stock button click plays.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
            return;
        }
        // Books ship in other namespaces, and a sound must follow its own.
        SoundEvent evt = SoundEvent.createVariableRangeEvent(Identifier.parse(sound));
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(evt, 1f));
    }

    // -- input ------------------------------------------------------------

    @Override
    public boolean mouseClicked(MouseButtonEvent evt, boolean doubled) {
        if (evt.button() != 0) return super.mouseClicked(evt, doubled);
        pointer();

        // Last layer first, since it is drawn on top. Any answer but PASS consumes the click.
        for (int i = book.layers.size() - 1; i >= 0; i--) {
            Layer l = book.layers.get(i);
            if (!l.shown(this)) continue;
            if (l.click(this, ax, ay) != Layer.PASS) return true;
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Fractional: a high-resolution wheel sends small values, and only
        // their sum makes a notch. The remainder carries.
        wheel += scrollY;
        // The cast truncates toward zero, so negative scrolls carry too: -1.3 gives one notch down
        // and keeps -0.3.
        int notches = (int) wheel;
        wheel -= notches;
        // Less than a notch is not handled, and the screen reports it unconsumed.
        if (notches == 0) return false;
        pointer();
        for (int i = book.layers.size() - 1; i >= 0; i--) {
            Layer l = book.layers.get(i);
            if (l.shown(this) && l.scroll(this, ax, ay, notches)) return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent evt) {
        // Dev only: push the files you are editing to the open book.
        if (FabricLoader.getInstance().isDevelopmentEnvironment()
                && evt.key() == 82) {
            BookLoader.reloadNow();
            return true;
        }
        return super.keyPressed(evt);
    }

    public void removed() {
        // Snapshot restored the next time the same id opens.
        remembered.put(id, new HashMap<>(state));
    }
}
