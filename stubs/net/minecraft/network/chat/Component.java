/* Stand-in for the game's text component: a lang key and its arguments, resolved when read. */
package net.minecraft.network.chat;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

public final class Component {
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component empty() {
        return new Component("", new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The text: the lang entry with its arguments filled, or the key itself when there is none. */
    public String getString() {
        String text = Language.getInstance().getOrDefault(key);
        try {
            return args.length == 0 ? text : String.format(text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }
}
