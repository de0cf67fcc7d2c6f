// Stand-in for the game's I18n: formats a translated key.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    public static String get(String key, Object... args) {
        return String.format(Language.getInstance().getOrDefault(key), args);
    }
}
