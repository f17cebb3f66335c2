/* Stand-in for the game's formatted text: a sequence of styled code points. */
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence codepoint(int codepoint, Style style) {
        return sink -> sink.accept(0, style, codepoint);
    }

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            // Lone surrogates pass as they are; the game replaces them with U+FFFD.
            for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i)))
                if (!sink.accept(i, style, text.codePointAt(i))) return false;
            return true;
        };
    }
}
