/* Stand-in for the game's network codec: the type only, since nothing here goes over a network. */
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
