/* Stand-in for the game's identifier: namespace:path, minecraft by default. */
package net.minecraft.resources;

import com.mojang.serialization.Codec;

import java.util.regex.Pattern;

import net.minecraft.network.codec.StreamCodec;

public final class Identifier implements Comparable<Identifier> {
    public static final Codec<Identifier> CODEC = new Codec<>() {
    };
    public static final StreamCodec<Object, Identifier> STREAM_CODEC = new StreamCodec<>() {
    };
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");

    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches())
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        return new Identifier(namespace, path);
    }

    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // A leading colon leaves an empty namespace, which fails here; the game's parser uses
        // minecraft then.
        return colon < 0 ? fromNamespaceAndPath("minecraft", id)
                : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
    }

    public static Identifier tryParse(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(Identifier o) {
        // Orders by the whole text, namespace first; the game's identifiers compare path first,
        // then namespace.
        return toString().compareTo(o.toString());
    }
}
