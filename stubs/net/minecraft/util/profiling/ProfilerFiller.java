/* Stand-in for the game's profiler: the type only. */
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
