// Stand-in for NeoForge's loader.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;

import net.neoforged.fml.ModLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/"};

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            for (String config : ModLoader.tomlValues(url, "[[mixins]]", "config")) {
                Mixins.addConfiguration(config);
            }
        }
        // The side is fixed to client here, where NeoForge sets it from the physical side it runs
        // on.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (redefined != null || name == null) { return null; }
                for (String prefix : SKIPPED) {
                    if (name.startsWith(prefix)) { return null; }
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] result = StandInMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    System.err.println("Mixin transform failed for " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
