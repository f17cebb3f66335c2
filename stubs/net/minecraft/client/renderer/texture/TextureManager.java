/* Stand-in for the game's texture manager: prints each texture released; textures are read again on use. */
package net.minecraft.client.renderer.texture;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class TextureManager {
    public void release(Identifier texture) {
        Minecraft.getInstance().out.println("released: " + texture);
    }
}
