// Stand-in for the game's AbstractHurtingProjectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Entity {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner,
            Vec3 movement, Level level) {
        // The owner is not stored here, unlike the game, which records it.
        this(type, level);
        setPos(owner.getX(), owner.getEyeY(), owner.getZ());
        double length = movement.length();
        setDeltaMovement(length == 0 ? Vec3.ZERO : movement.scale(0.1 / length));
    }
}
