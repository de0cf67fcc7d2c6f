// Stand-in for the game's mutable component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        if (text != null) return text;
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        // A bad format string throws here, while the game falls back to showing the key.
        return String.format(Language.getInstance().getOrDefault(key), values);
    }

    @Override
    public String toString() { return getString() + (style == null ? "" : " (" + style.name().toLowerCase() + ")"); }
}
