package icy.lib.client.book;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** A piece at rest. The simplest thing a book can hold. */
class ImageLayer extends Layer {
    final Sprite sprite;

    ImageLayer(JsonObject o) {
        super(o);
        // The layer object itself is the sprite definition.
        sprite = Sprite.read(o);
    }

    @Override void render(BookScreen s, GuiGraphicsExtractor g) {
        // Drawn at rest, with no lift offset.
        sprite.draw(s, g, 0, 0);
    }

    @Override int click(BookScreen s, double ax, double ay) {
        // A hit blocks: the click stops here, with no action of its own.
        return sprite.hit(s, ax, ay, 0, 0) ? BLOCK : PASS;
    }

    @Override void names(Map<String, Set<String>> domain, Set<String> need, Set<String> maybe) {
        sprite.names(domain, need, maybe);
    }
}
