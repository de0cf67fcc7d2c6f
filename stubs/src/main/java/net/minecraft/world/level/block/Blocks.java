// Stand-in for the game's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block DIRT = register("dirt");
    public static final Block WATER = register("water");

    private static Block register(String id) {
        // Registers a plain Block without properties, unlike the game, where each block has its
        // own properties and some have their own types.
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block());
    }
}
