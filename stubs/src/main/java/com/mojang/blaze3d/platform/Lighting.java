// Stand-in for the game's GUI lighting setup; the console has no lights.
package com.mojang.blaze3d.platform;

public class Lighting {
    public static void setupForFlatItems() {
    }
}
