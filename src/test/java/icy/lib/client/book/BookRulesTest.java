/*
 * Checks the rules the book's pieces rest on, each apart from the client: template filling and
 * expansion, the book's whole-number scale step, colour parsing, the bend curve, how entries take
 * their names and categories, and how icons cycle over time. Books are built from small JSON
 * strings over an empty resource manager, so only parsing and arithmetic are exercised.
 */
package icy.lib.client.book;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Util;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

/** The rules the book's jobs rest on. */
class BookRulesTest {
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Wraps the members in a minimal 10x10 book with a texture prefix, no entries and an empty
     * resource manager.
     */
    private static Book book(String members) throws IOException {
        return new Book(Identifier.parse("t:b"), json("{\"canvas\": [10, 10], \"textures\": \"t:x/\", " + members + "}"),
                Map.of(), new ResourceManager(List.of()));
    }

    @Test
    void templatesFillFromStateAndExpandOverEveryValue() {
        Map<String, String> state = Map.of("a", "x$1");
        // A key missing from the state fills with "", the value x$1 goes in as written, and ${B}
        // is left as it stands.
        assertEquals("p_x$1_${B}_", Template.fill("p_${a}_${B}_${c}", k -> state.getOrDefault(k, "")));
        // Expansion takes every combination of values; a key used twice takes one value in both
        // places, a key with no values gives no results, and text without keys gives itself.
        assertEquals(Set.of("x_1", "y_1"), Template.expand("${a}_${b}", Map.of("a", Set.of("x", "y"), "b", Set.of("1"))));
        assertEquals(Set.of("x-x"), Template.expand("${a}-${a}", Map.of("a", Set.of("x"))));
        assertEquals(Set.of(), Template.expand("${a}_${z}", Map.of("a", Set.of("x"))));
        assertEquals(Set.of("plain"), Template.expand("plain", Map.of()));
    }

    @Test
    void theStepIsTheSmallestMultiplierThatMakesEveryScaleWhole() throws IOException {
        String text = "{\"type\": \"text\", \"text\": \"k\", \"area\": [0, 0, 1, 1], \"scale\": %s}";
        // Scales 0.5 and 0.75 both become whole at 4, giving 2 and 3; 0.33333334 gives 3 despite
        // float rounding, and 0.01 gives 1, not 100.
        assertEquals(4, book("\"text\": {\"scale\": 0.5}, \"layers\": [" + text.formatted("0.75") + "]").step);
        assertEquals(3, book("\"text\": {\"scale\": 0.33333334}, \"layers\": []").step);
        assertEquals(1, book("\"text\": {\"scale\": 0.01}, \"layers\": []").step);
        assertThrows(JsonParseException.class, () -> book("\"layers\": [{\"type\": \"spin\"}]"));
        assertThrows(JsonParseException.class, () -> new Book(Identifier.parse("t:b"), json("{\"layers\": []}"),
                Map.of(), new ResourceManager(List.of())));
    }

    @Test
    void coloursAreOpaqueUpToSixDigitsAndArgbAtEight() {
        JsonObject o = json("{\"a\": \"#abc\", \"b\": \"80ff0000\"}");
        // "#abc" is read as the number 0xABC with full alpha added, not widened digit by digit;
        // eight digits keep their own alpha.
        assertEquals(0xFF000ABC, Json.color(o, "a"));
        assertEquals(0x80FF0000, Json.color(o, "b"));
        assertNull(Json.color(o, "c"));
    }

    @Test
    void theBendInterpolatesHoldsItsEndsAndFadesDown() {
        // With top points (0, 4) and (10, 0), x 5 gives 2; before the first point it holds 4,
        // after the last 0. Halfway through the fade from 0 to 20 it halves to 1, and past the
        // fade it is 0. Points sharing an x, or a fade with equal ends, throw.
        Bend bend = Bend.read(json("{\"bend\": {\"top\": [[0, 4], [10, 0]], \"fade\": [0, 20]}}"), 80);
        assertEquals(2, bend.at(5, 0), 1e-6);
        assertEquals(4, bend.at(-3, 0), 1e-6);
        assertEquals(0, bend.at(50, 0), 1e-6);
        assertEquals(1, bend.at(5, 10), 1e-6);
        assertEquals(0, bend.at(0, 25), 1e-6);
        assertFalse(Bend.read(json("{}"), 80).on());
        assertThrows(JsonParseException.class, () -> Bend.read(json("{\"bend\": {\"top\": [[5, 1], [5, 2]]}}"), 80));
        assertThrows(JsonParseException.class, () -> Bend.read(json("{\"bend\": {\"top\": [[0, 1]], \"fade\": [5, 5]}}"), 80));
    }

    @Test
    void entriesAreNamedByFileAndFiledUnderTheirFirstFolder() {
        // The name is the last part of the path and the category the first folder; a number field
        // reads as "3", a list as "", and a category member overrides the folder.
        Entry deep = Entry.read("ores/deep/iron", json("{\"n\": 3, \"list\": [1]}"));
        assertEquals("iron", deep.name);
        assertEquals("ores", deep.category);
        assertEquals("3", deep.field("n"));
        assertEquals("", deep.field("list"));
        assertEquals("", Entry.read("top", json("{}")).category);
        assertEquals("gems", Entry.read("ores/ruby", json("{\"category\": \"gems\"}")).category);
    }

    @Test
    void iconsCycleEachSecondOverTheKnownItems() {
        Entry e = Entry.read("a", json("{\"icon\": {\"item\": [\"minecraft:coal\", \"minecraft:nope\", \"Bad Id\", \"minecraft:diamond\"]}}"));
        // The clock is moved to a whole second first. The item stays for 999 ms, changes at 1000,
        // and is back 1000 ms later, so only coal and diamond are cycled, without the unknown and
        // malformed ids.
        Util.passTime(1000 - Util.getMillis() % 1000);
        Item first = e.icon().getItem();
        Util.passTime(999);
        assertSame(first, e.icon().getItem());
        Util.passTime(1);
        assertNotSame(first, e.icon().getItem());
        Util.passTime(1000);
        assertSame(first, e.icon().getItem());
        assertTrue(Entry.cycle(List.of()).isEmpty());
    }
}
