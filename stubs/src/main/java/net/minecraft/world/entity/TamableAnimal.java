// Stand-in for the game's TamableAnimal.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    /**
     * This stub uses one field for both the order and the pose, while the game keeps them apart.
     */
    private boolean orderedToSit;

    public boolean isInSittingPose() { return orderedToSit; }

    public void setInSittingPose(boolean sitting) { orderedToSit = sitting; }
}
