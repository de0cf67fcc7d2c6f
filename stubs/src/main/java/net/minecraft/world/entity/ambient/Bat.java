// Stand-in for the game's Bat.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Bat extends AmbientCreature {
    public final AnimationState flyAnimationState = new AnimationState();
    public final AnimationState restAnimationState = new AnimationState();
    private boolean resting;

    public void setResting(boolean resting) { this.resting = resting; }

    public Bat(EntityType<? extends Bat> type, Level level) { super(type, level); }
}
