// Stand-in for the game's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public record BlockState(Block block) {
    public boolean is(Block block) { return this.block == block; }

    /**
     * Prints only the registry id, such as minecraft:stone, unlike the game, which prints
     * Block{minecraft:stone} plus any properties.
     */
    @Override
    public String toString() { return BuiltInRegistries.BLOCK.getKey(block).toString(); }
}
