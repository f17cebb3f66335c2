/* Stand-in for the game's mouse: the pointer in window pixels. */
package net.minecraft.client;

public final class MouseHandler {
    private double x;
    private double y;

    public double xpos() {
        return x;
    }

    public double ypos() {
        return y;
    }

    /** Moves the pointer (stand-in client only). */
    public void setPos(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
