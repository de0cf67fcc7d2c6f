// Stand-in for the game's entity dimensions.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height); }
}
