/* Stand-in for the game's registry: values by identifier, each registered once. */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();

    public static <T> T register(Registry<? super T> registry, Identifier id, T value) {
        // Adds at any time; the game's built-in registries freeze after startup and refuse later
        // entries.
        registry.add(id, value);
        return value;
    }

    private void add(Identifier id, T value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> e : byId.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
