// Stand-in for the game's FlyingAnimal marker.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
}
