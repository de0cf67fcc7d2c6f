// Stand-in for the game's Blaze.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    @Override
    public boolean isSensitiveToWater() { return true; }

    public Blaze(EntityType<? extends Blaze> type, Level level) { super(type, level); }
}
