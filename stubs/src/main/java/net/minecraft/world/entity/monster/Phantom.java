// Stand-in for the game's Phantom.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Phantom extends FlyingMob {
    public Phantom(EntityType<? extends Phantom> type, Level level) { super(type, level); }
}
