// Stand-in for the game's RenderType, known by name.
package net.minecraft.client.renderer;

public record RenderType(String name) {
    private static final RenderType LIGHTNING = new RenderType("lightning");

    public static RenderType lightning() { return LIGHTNING; }
}
