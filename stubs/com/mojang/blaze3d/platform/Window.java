/* Stand-in for the game window: a size and a GUI scale; the framebuffer is as large as the window. */
package com.mojang.blaze3d.platform;

public final class Window {
    private int width = 854;
    private int height = 480;
    private int guiScale = 2;

    /** Resizes the window (stand-in client only). */
    public void setSize(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return (width + guiScale - 1) / guiScale;
    }

    public int getGuiScaledHeight() {
        return (height + guiScale - 1) / guiScale;
    }
}
