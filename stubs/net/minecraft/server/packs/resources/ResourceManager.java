/* Stand-in for the game's resource manager: the assets/<ns>/<path> files of pack folders, later packs on top. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    public Optional<Resource> getResource(Identifier id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).resolve("assets").resolve(id.getNamespace()).resolve(id.getPath());
            if (Files.isRegularFile(file)) return Optional.of(new Resource(file));
        }
        return Optional.empty();
    }

    /** Every file under {@code dir} in any namespace whose identifier passes the filter. */
    public Map<Identifier, Resource> listResources(String dir, Predicate<Identifier> filter) {
        // Ordered by the stub's identifier order, namespace first; the game's identifiers sort by
        // path first.
        Map<Identifier, Resource> out = new TreeMap<>();
        for (Path pack : packs) {
            Path assets = pack.resolve("assets");
            // Packs without an assets folder, such as zip files, are skipped; the game also reads
            // zipped packs.
            if (!Files.isDirectory(assets)) continue;
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path ns : namespaces.toList()) {
                    if (!Files.isDirectory(ns.resolve(dir))) continue;
                    try (Stream<Path> files = Files.walk(ns.resolve(dir))) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = ns.relativize(file).toString().replace('\\', '/');
                            Identifier id = Identifier.tryParse(ns.getFileName() + ":" + path);
                            if (id != null && filter.test(id)) out.put(id, new Resource(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
