/*
 * Drives the whole mod through a scripted client. start copies the test pack into a temporary
 * folder, starts the client over the main resources and that copy, and registers a guide item for
 * testns:good. Each test feeds the client text lines such as key, click, scroll, frame, wait, size
 * and reload through run, and checks what it printed. The client, the output buffer and the copied
 * files are shared by every test. So fresh closes any screen and clears BookScreen's remembered
 * choices first, and tests that edit files or the window size put them back before they end.
 */
package icy.lib.client.book;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import icy.lib.GuideBookItem;
import icy.lib.IcyBooks;
import icy.lib.IcysLib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Client;

/** Each job of the mod, run in the stand-in client as the game runs it, on a copy of the test pack. */
class BookJobsTest {
    private static final Identifier GOOD = Identifier.parse("testns:good");
    /**
     * Everything the client prints lands here; run resets it first, so each result holds only that
     * batch's output.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    @TempDir
    static Path dir;
    private static Path books;
    private static Client client;

    @BeforeAll
    static void start() throws Exception {
        // Files.walk yields a folder before its contents, so each folder is created before files
        // are copied into it; skip(1) drops the root, which is dir itself and already exists.
        Path source = Path.of("src/test/resources/pack");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path f : files.skip(1).toList()) Files.copy(f, dir.resolve(source.relativize(f).toString()));
        }
        books = dir.resolve("assets/testns/icys_lib/books");
        // The copy comes second among the resource roots, and tests that edit files under books
        // change what the next reload reads.
        client = new Client(new PrintStream(printed, true), List.of(Path.of("src/main/resources"), dir));
        // The item that "use testns:guide" uses in theOpenerAndTheGuideBookItemOpenTheBook.
        Registry.register(BuiltInRegistries.ITEM, Identifier.parse("testns:guide"),
                new GuideBookItem(new Item.Properties(), GOOD));
    }

    /** No screen open and nothing remembered, as after a fresh start. */
    @BeforeEach
    void fresh() throws ReflectiveOperationException {
        run("key 256");
        // remembered is a static map, so a choice picked in one test would otherwise still be set
        // in the next.
        Field remembered = BookScreen.class.getDeclaredField("remembered");
        remembered.setAccessible(true);
        ((Map<?, ?>) remembered.get(null)).clear();
    }

    /** What the client prints for these lines. */
    private static String run(String... lines) {
        printed.reset();
        for (String line : lines) client.run(line);
        return printed.toString();
    }

    /** A book pixel in window pixels: at 854x480, GUI scale 2, the book sits at 327,160, two pixels a book pixel. */
    private static String at(double bx, double by) {
        // For example at(10.5, 20) gives "348.0 200.0". The GUI is 427x240 at scale 2, and a
        // 100x80 book centred in it starts at 163.5, 80, which is 327, 160 in window pixels.
        return (327 + 2 * bx) + " " + (160 + 2 * by);
    }

    private static String open() {
        // The wait lets the opening slide finish; on the first frame the page is still 6 below its
        // resting place.
        return run("/icys_lib book testns:good", "wait 300");
    }

    private static String frames(int n) {
        String last = "";
        // Only the last frame's output is kept, once the lifts have had n steps to reach their
        // targets.
        for (int i = 0; i < n; i++) last = run("frame");
        return last;
    }

    @Test
    void startRegistersTheComponentTheCommandAndTheReloadListener() {
        assertSame(IcysLib.BOOK, BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse("icys_lib:book")).orElseThrow());
        assertSame(BookLoader.INSTANCE, ResourceLoader.get(PackType.CLIENT_RESOURCES).listeners().iterator().next());
        assertEquals("icys_lib\n", run("suggest /icy"));
    }

    @Test
    void loadingSkipsABrokenFileAndABrokenBookAndWarnsOfAMissingTexture() {
        // The log goes to System.err, so it is captured here and restored in finally even when run
        // throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            run("reload");
        } finally {
            System.setErr(err);
        }
        assertEquals(Set.of(GOOD), BookLoader.ids());
        assertEquals(4, BookLoader.get(GOOD).entries.size());
        assertTrue(log.toString().contains("ERROR icy.lib.IcysLib - could not read testns:icys_lib/books/good/entries/things/bad.json"));
        assertTrue(log.toString().contains("ERROR icy.lib.IcysLib - book testns:broken skipped: missing canvas"));
        assertTrue(log.toString().contains("WARN icy.lib.IcysLib - book testns:good is missing texture testns:tex/nothere.png"));
    }

    @Test
    void bookCommandOpensTellsOfAnUnknownBookAndCompletesLoadedOnes() {
        assertEquals("screen: BookScreen\n", run("/icys_lib book testns:good"));
        assertEquals("chat: No book named nope:nope is loaded\n", run("/icys_lib book nope:nope"));
        // An id that does not parse fails as a command error, while a well-formed id with no book
        // is told in chat.
        assertEquals("error: Invalid ID: Bad!\n", run("/icys_lib book Bad!"));
        assertEquals("testns:good\n", run("suggest /icys_lib book "));
        assertEquals("", run("suggest /icys_lib book x"));
        assertEquals("book\ndebug\n", run("suggest /icys_lib "));
    }

    @Test
    void debugTogglesSlotOutlines() {
        open();
        assertEquals("feedback: Book slot outlines: on\n", run("/icys_lib debug"));
        String frame = run("move " + at(10.5, 20), "frame");
        // The debug text shows the book pixel under the mouse with 10.5 floored to 10, and the
        // outline is half a GUI unit thick, which is one window pixel at scale 2.
        assertTrue(frame.contains("text \"10, 20  k=2\" #FFFFFFFF shadow at 4,4"));
        assertTrue(frame.contains("fill #FFFF40FF at 163.5,80 to 183.5,80.5"));
        assertEquals("feedback: Book slot outlines: off\n", run("/icys_lib debug"));
        assertFalse(run("frame").contains("#FFFF40FF"));
    }

    @Test
    void theOpenerAndTheGuideBookItemOpenTheBook() {
        IcyBooks.open(GOOD);
        assertInstanceOf(BookScreen.class, Minecraft.getInstance().gui.screen());
        // Closes the opened screen so that using the item is seen to open a new one.
        run("key 256");
        assertEquals("screen: BookScreen\nused: SUCCESS\n", run("use testns:guide"));
    }

    @Test
    void aFrameDrawsEachLayerWhereItBelongsFitToTheWindow() {
        run("/icys_lib book testns:good");
        assertTrue(run("frame").contains("blit testns:tex/page.png 0,0 100x80 of 100x80 at 163.5,86 to 263.5,166"));
        String frame = run("wait 300", "frame");
        for (String call : List.of(
                "blit testns:tex/page.png 0,0 100x80 of 100x80 at 163.5,80 to 263.5,160",
                "blit testns:tex/tab.png 0,0 20x10 of 20x10 at 163.5,80 to 183.5,90",
                "blit testns:tex/mark_a.png 0,0 10x10 of 10x10 at 253.5,80 to 263.5,90",
                "blit testns:tex/row.png 0,0 30x10 of 30x10 at 163.5,100 to 193.5,110",
                "item minecraft:coal at 163.5,90 to 179.5,106",
                "text \"aaa bbb\" #FF3F2F1F at 203.5,90 to 245.5,99",
                "text \"ccc ddd\" #FF3F2F1F at 203.5,99 to 245.5,108",
                "fill #80222222 at 261.5,90 to 263.5,99",
                "item minecraft:diamond at 214.5,111 to 222.5,119",
                "item minecraft:stick at 203.5,120 to 211.5,128",
                "item minecraft:coal at 233.5,130 to 241.5,138",
                "blit testns:tex/tab.png 0,0 20x10 of 20x10 at 233.5,140 to 253.5,150",
                "blit testns:tex/dot.png 0,0 10x10 of 10x10 at 253.5,150 to 263.5,160"))
            assertTrue(frame.contains(call), call);
        assertFalse(frame.contains("eee fff"));
        // Two pixels a book pixel don't fit a 200x200 window, so one; in 100x100 the book overflows at one.
        assertTrue(run("size 200 200 2", "frame").contains("page.png 0,0 100x80 of 100x80 at 25,30 to 75,70"));
        assertTrue(run("size 100 100 2", "frame").contains("page.png 0,0 100x80 of 100x80 at 0,5 to 50,45"));
        // The client is shared, so the default size is restored for the tests after this one.
        run("size 854 480 2");
    }

    @Test
    void clicksPickAChoiceAndAListRowThatLastUntilTheBookOpensAgain() {
        open();
        // Picking tab b lifts it by 2, drawn at 78 instead of 80 once 20 frames have passed, and
        // the marks and the dot drawn while a is picked are gone.
        assertEquals("sound: minecraft:ui.button.click pitch 1.0\n", run("click " + at(25, 5)));
        String frame = frames(20);
        assertTrue(frame.contains("tab.png 0,0 20x10 of 20x10 at 183.5,78 to 203.5,88"), "b lifted");
        assertFalse(frame.contains("mark_"));
        assertFalse(frame.contains("dot.png"));
        run("click " + at(5, 5));
        frame = frames(20);
        assertTrue(frame.contains("tab.png 0,0 20x10 of 20x10 at 163.5,78 to 183.5,88"), "a lifted");
        assertTrue(frame.contains("tab.png 0,0 20x10 of 20x10 at 183.5,80 to 203.5,90"), "b back");

        assertEquals("sound: testns:pick pitch 1.0\n", run("click " + at(5, 25)));
        assertTrue(run("frame").contains("text \"short\""));
        // Clicking the row already picked gives no sound.
        assertEquals("", run("click " + at(5, 25)));
        assertEquals("screen: none\n", run("key 256"));
        // The picked row survives closing and reopening, because remembered is cleared only by
        // fresh.
        open();
        assertTrue(run("frame").contains("text \"short\""));
    }

    @Test
    void theWheelScrollsTextAndListWithinTheirEnds() {
        open();
        // The text is anchored to a sprite at 40,10: turned below its unanchored area, it scrolls.
        String text = at(50, 25);
        // Half a notch alone leaves the text in place; the second half moves it so eee fff is the
        // top line. A further -3 stops at the end, and +5 goes back to the start.
        run("scroll " + text + " -0.5");
        assertTrue(run("frame").contains("text \"aaa bbb\" #FF3F2F1F at 203.5,90"));
        run("scroll " + text + " -0.5");
        assertTrue(run("frame").contains("text \"eee fff\" #FF3F2F1F at 203.5,90"));
        run("scroll " + text + " -3");
        assertTrue(run("frame").contains("text \"eee fff\" #FF3F2F1F at 203.5,90"));
        run("scroll " + text + " 5");
        assertTrue(run("frame").contains("text \"aaa bbb\" #FF3F2F1F at 203.5,90"));

        // Rows one, three, two, four; two shown.
        run("scroll " + at(5, 15) + " -1", "click " + at(5, 15));
        assertTrue(run("frame").contains("text \"short\""));
        run("scroll " + at(5, 15) + " -9", "click " + at(5, 15));
        assertTrue(run("frame").contains("text \"testns.two\""));
        run("scroll " + at(5, 15) + " 9", "click " + at(5, 15));
        assertTrue(run("frame").contains("text \"aaa bbb\""));
    }

    @Test
    void theCloseButtonTakesOnlyClicksOnItsSolidPixels() {
        open();
        // The first two points fall on clear pixels of the close sprite and do nothing; the third
        // lands on a solid one and closes the screen.
        assertEquals("", run("click " + at(90.5, 70.5)));
        assertEquals("", run("click " + at(99.5, 79.5)));
        assertEquals("sound: minecraft:ui.button.click pitch 1.0\nscreen: none\n", run("click " + at(94.5, 74.5)));
    }

    @Test
    void aReloadSwapsInTheFreshBookAndClosesWhenItIsGone() throws IOException {
        Path def = books.resolve("good/book.json");
        String written = Files.readString(def);
        open();
        try {
            // With the canvas 60 high the book is centred at (240 - 60) / 2 = 90, while the page
            // texture is still drawn at its own 100x80.
            Files.writeString(def, written.replace("[100, 80]", "[100, 60]"));
            assertTrue(run("reload", "frame").contains("page.png 0,0 100x80 of 100x80 at 163.5,90 to 263.5,170"));
            Files.delete(def);
            assertEquals("screen: none\n", run("reload"));
        } finally {
            // Restored and reloaded in finally, so later tests read the original book even after a
            // failure.
            Files.writeString(def, written);
            run("reload");
        }
    }

    @Test
    void theDevReloadKeyReadsEditedFilesOnlyInADevelopmentEnvironment() throws IOException {
        Path entry = books.resolve("good/entries/things/one.json");
        String written = Files.readString(entry);
        open();
        try {
            Files.writeString(entry, written.replace("minecraft:diamond", "minecraft:paper"));
            // Without fabric.development the key prints nothing and the old diamond stays on the
            // page.
            assertEquals("", run("key 82"));
            assertTrue(run("frame").contains("item minecraft:diamond"));
            System.setProperty("fabric.development", "true");
            // With the property set the same key reloads the files, releasing the loaded textures,
            // and the edited item shows.
            assertTrue(run("key 82").contains("released: testns:tex/page.png\n"));
            assertTrue(run("frame").contains("item minecraft:paper at 214.5,111"));
        } finally {
            // Cleared so that later tests run as outside development again.
            System.clearProperty("fabric.development");
            Files.writeString(entry, written);
            run("reload");
        }
    }
}
