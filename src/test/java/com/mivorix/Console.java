package com.mivorix;

import java.io.File;
import java.nio.file.Files;

import net.minecraft.client.main.Main;

/**
 * Drives the stand-in game as its start command does: one game a test class, fed console commands.
 */
final class Console {
    static String start() throws Exception {
        return start(Files.createTempDirectory("mivorix").toFile());
    }

    static String start(File directory) {
        return String.join("\n", Main.start(directory));
    }

    static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String command : commands) {
            Main.run(command).forEach(line -> out.append(line).append('\n'));
        }
        return out.toString();
    }
}
