// Stand-in for the game's Squid.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Squid extends WaterAnimal {
    public float xBodyRot;
    public float xBodyRotO;
    public float tentacleMovement;
    public float oldTentacleMovement;
    public float tentacleAngle;
    public float oldTentacleAngle;

    public Squid(EntityType<? extends Squid> type, Level level) { super(type, level); }
}
