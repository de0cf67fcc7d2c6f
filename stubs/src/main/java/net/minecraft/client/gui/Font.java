// Stand-in for the game's font; the console prints text as it is.
package net.minecraft.client.gui;

public class Font {
}
