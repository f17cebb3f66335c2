/* Stand-in for Fabric API's resource loader: the reload listeners of a pack type, for the host to run. */
package net.fabricmc.fabric.api.resource.v1;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;

public final class ResourceLoader {
    private static final Map<PackType, ResourceLoader> LOADERS = new EnumMap<>(PackType.class);

    private final Map<Identifier, SimplePreparableReloadListener<?>> listeners = new LinkedHashMap<>();

    public static ResourceLoader get(PackType type) {
        return LOADERS.computeIfAbsent(type, t -> new ResourceLoader());
    }

    public void registerReloadListener(Identifier id, SimplePreparableReloadListener<?> listener) {
        listeners.put(id, listener);
    }

    public Iterable<SimplePreparableReloadListener<?>> listeners() {
        return listeners.values();
    }
}
