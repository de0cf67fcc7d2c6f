// Stand-in for the game's chat formatting codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, DARK_RED, GOLD, GRAY, GREEN, RED, LIGHT_PURPLE, YELLOW
}
