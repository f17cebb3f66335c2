/* Stand-in for the game's reload listener: prepare, then apply, both on the calling thread here. */
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> {
    protected abstract T prepare(ResourceManager rm, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager rm, ProfilerFiller profiler);

    /** One reload, as the game runs it (stand-in client only). */
    public final void reload(ResourceManager rm) {
        apply(prepare(rm, InactiveProfiler.INSTANCE), rm, InactiveProfiler.INSTANCE);
    }
}
