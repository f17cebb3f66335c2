/* Stand-in for the game's sound manager: prints each sound played. */
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public final class SoundManager {
    public void play(SimpleSoundInstance sound) {
        Minecraft.getInstance().out.println("sound: " + sound.sound().location() + " pitch " + sound.pitch());
    }
}
