// Stand-in for FML's mod loading.
package net.neoforged.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class ModLoader {
    /**
     * The quoted values of a key in every table of that header, e.g. each mod's modId.
     */
    public static List<String> tomlValues(URL url, String table, String key) throws IOException {
        List<String> values = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            boolean inTable = false;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                // A line-by-line match rather than a TOML parser: keys that merely begin with the
                // name also match, and the value runs from the first to the last quote.
                if (line.startsWith("[")) {
                    inTable = line.equals(table);
                } else if (inTable && line.startsWith(key) && line.indexOf('"') >= 0) {
                    values.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                }
            }
        }
        return values;
    }

    public static List<String> loadMods(IEventBus modBus) throws Exception {
        List<String> loaded = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            List<String> modIds = tomlValues(url, "[[mods]]", "modId");
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                    String modId = modIdOf(Files.readAllBytes(file));
                    if (modId != null && modIds.contains(modId)) {
                        String className = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        construct(Class.forName(className.substring(0, className.length() - ".class".length())), modBus);
                        Main.log("constructed mod " + modId);
                        loaded.add(modId);
                    }
                }
            }
        }
        return loaded;
    }

    private static String modIdOf(byte[] bytes) {
        String[] modId = new String[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                return !descriptor.equals("Lnet/neoforged/fml/common/Mod;") ? null : new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if (name.equals("value")) modId[0] = (String) value;
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return modId[0];
    }

    private static void construct(Class<?> modClass, IEventBus modBus) throws Exception {
        // Takes the first public constructor only, where FML requires exactly one.
        Constructor<?> constructor = modClass.getConstructors()[0];
        // Dist is always CLIENT and every other parameter gets null, where FML also supplies the
        // ModContainer and rejects unknown types.
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus : type == Dist.class ? Dist.CLIENT : null).toArray());
    }
}
