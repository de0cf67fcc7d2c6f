// Stand-in for the game's EnderMan.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster {
    @Override
    public boolean isSensitiveToWater() { return true; }

    public EnderMan(EntityType<? extends EnderMan> type, Level level) { super(type, level); }
}
