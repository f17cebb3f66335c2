/* Stand-in for the game's clock: time passes only when the stand-in client waits, so frames repeat exactly. */
package net.minecraft.util;

public final class Util {
    private static long millis;

    private Util() {
    }

    public static long getMillis() {
        return millis;
    }

    /** Lets time pass (stand-in client only). */
    public static void passTime(long ms) {
        millis += ms;
    }
}
