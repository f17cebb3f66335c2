package icy.lib;

import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

/**
 * Opens a book by its identifier.
 *
 *     IcyBooks.open(Identifier.fromNamespaceAndPath("my_mod", "guide"));
 *
 * Does nothing until the client binds an opener.
 */
public final class IcyBooks {
    /**
     * Starts as a no-op, so open does nothing until the client binds an opener.
     */
    private static Consumer<Identifier> opener = id -> {
    };

    private IcyBooks() {
    }

    public static void open(Identifier book) {
        opener.accept(book);
    }

    /** Client bootstrap. */
    public static void bindOpener(Consumer<Identifier> fn) {
        opener = fn;
    }
}
