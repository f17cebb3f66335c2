package icy.lib.client.book;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one way a string is filled: each {@code ${key}} replaced by the value
 * the book's state holds for it.
 */
final class Template {
    /**
     * Only lower-case letters, digits and underscores make a key. Any other ${...} is left as
     * written.
     */
    private static final Pattern KEY = Pattern.compile("\\$\\{([a-z0-9_]+)}");

    private Template() {
    }

    static String fill(String raw, Function<String, String> state) {
        // Nothing to fill, so the string comes back unchanged.
        if (raw.indexOf('$') < 0) return raw;
        Matcher m = KEY.matcher(raw);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out,
                Matcher.quoteReplacement(state.apply(m.group(1))));
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Every string a template may come to, with each key taking every value
     * the domain lists for it. A set, because distinct values may produce one
     * name.
     */
    static Set<String> expand(String raw, Map<String, Set<String>> domain) {
        var out = new LinkedHashSet<String>();
        Matcher m = KEY.matcher(raw);
        if (!m.find()) {
            out.add(raw);
            return out;
        }
        String key = m.group(1);
        // A key with no values in the domain expands to nothing.
        for (String v : domain.getOrDefault(key, Set.of())) {
            // Fills every copy of this key and then recurses for the next one. "${a}_${b}", with a
            // taking x or y and b taking 1, gives x_1 and y_1.
            out.addAll(expand(raw.replace("${" + key + "}", v), domain));
        }
        return out;
    }
}
