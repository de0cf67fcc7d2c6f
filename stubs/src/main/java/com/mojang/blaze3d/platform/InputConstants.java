// Stand-in for the game's input constants; the console presses keys by their GLFW codes.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    public static final int KEY_G = 71;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final Set<Integer> PRESSED = new HashSet<>();

    public static boolean isKeyDown(long window, int key) { return PRESSED.contains(key); }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
