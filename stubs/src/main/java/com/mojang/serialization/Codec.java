// Stand-in for DataFixerUpper's Codec: only the string codec, which saves a value as itself.
package com.mojang.serialization;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
    };
}
