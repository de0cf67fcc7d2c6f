// Stand-in for the game's Fox.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Fox extends Animal {
    private boolean sitting;

    public boolean isSitting() { return sitting; }

    public void setSitting(boolean sitting) { this.sitting = sitting; }

    public Fox(EntityType<? extends Fox> type, Level level) { super(type, level); }
}
