package icy.lib.client.book;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.GsonHelper;

/** A sprite that closes the book. */
class ButtonLayer extends ImageLayer {
    private final String action;
    private final String sound;

    ButtonLayer(JsonObject o) {
        super(o);
        action = GsonHelper.getAsString(o, "action");
        // Only "close" is accepted. Any other action fails the load.
        if (!action.equals("close")) {
            throw new JsonParseException("unknown button action " + action);
        }
        // Null falls back to the default click in BookScreen.click.
        sound = GsonHelper.getAsString(o, "sound", null);
    }

    @Override int click(BookScreen s, double ax, double ay) {
        if (!sprite.hit(s, ax, ay, 0, 0)) return PASS;
        s.click(sound);
        s.onClose();
        // DONE marks a click that did something, unlike the plain BLOCK of an image hit.
        return DONE;
    }

    @Override void outline(BookScreen s, GuiGraphicsExtractor g) {
        s.box(g, sprite.box(s, 0, 0));
    }
}
