/* Stand-in for DataFixerUpper's Codec: the type only, since nothing here saves data. */
package com.mojang.serialization;

public interface Codec<A> {
}
