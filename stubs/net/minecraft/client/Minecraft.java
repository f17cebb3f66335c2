/* Stand-in for the game client: what the mod reaches through Minecraft.getInstance(); events print to one stream. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static Minecraft instance;

    /** Where chat, sounds, released textures and screen changes are printed. */
    public final PrintStream out;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public Player player;

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * The game builds its client from its launch settings; this one takes an output stream and a
     * resource manager, and each new one becomes the instance.
     */
    public Minecraft(PrintStream out, ResourceManager resourceManager) {
        this.out = out;
        this.resourceManager = resourceManager;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void schedule(Runnable task) {
        tasks.add(task);
    }

    /** Runs the scheduled tasks, as the game does between ticks. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
