/* Stand-in for the game's font: a fixed advance per glyph, words wrapped to a width. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
    private static final int ADVANCE = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * ADVANCE;
    }

    public int width(FormattedCharSequence text) {
        int[] n = {0};
        text.accept((index, style, cp) -> ++n[0] > 0);
        return n[0] * ADVANCE;
    }

    /** Lines of whole words no wider than {@code width}; a longer word stands alone on its line. */
    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String longer = line.isEmpty() ? word : line + " " + word;
                if (line.isEmpty() || width(longer) <= width) {
                    line = longer;
                    continue;
                }
                out.add(FormattedCharSequence.forward(line, Style.EMPTY));
                line = word;
            }
            out.add(FormattedCharSequence.forward(line, Style.EMPTY));
        }
        return out;
    }
}
