// Stand-in for the game's language.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only the entries that load reads from the classpath, while the game builds its language
 * from all active resource packs.
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() { return INSTANCE; }

    public void load(String namespace) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType());
                entries.putAll(read);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
