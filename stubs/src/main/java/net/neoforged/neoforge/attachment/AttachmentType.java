// Stand-in for NeoForge's AttachmentType.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public class AttachmentType<T> {
    private final Supplier<T> defaultValue;

    private AttachmentType(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    T createDefault() { return defaultValue.get(); }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        /**
         * Ignores the codec; NeoForge uses it to persist the attachment.
         */
        public Builder<T> serialize(Codec<T> codec) { return this; }

        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue); }
    }
}
