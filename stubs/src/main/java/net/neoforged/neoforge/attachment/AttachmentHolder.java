// Stand-in for NeoForge's AttachmentHolder.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::createDefault);
    }

    @SuppressWarnings("unchecked")
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) { return (T) attachments.put(type.get(), data); }

    /**
     * The attachments by registered id, as the console's state shows them.
     */
    public String describeAttachments() {
        StringBuilder text = new StringBuilder();
        // NeoForge's class has no such method. Entries print in the order each type was first read
        // or set, because the map keeps insertion order.
        attachments.forEach((type, value) -> text.append(' ').append(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type))
                .append("=\"").append(value).append('"'));
        return text.toString();
    }
}
