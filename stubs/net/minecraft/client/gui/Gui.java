/* Stand-in for the game's GUI holder: the open screen, laid out to the window when it opens. */
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        minecraft.out.println("screen: " + (next == null ? "none" : next.getClass().getSimpleName()));
        Window w = minecraft.getWindow();
        if (next != null) next.init(minecraft, w.getGuiScaledWidth(), w.getGuiScaledHeight());
    }
}
