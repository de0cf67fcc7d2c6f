/*
 * Exposes six float fields of Chicken for reading and writing; Mixin implements these methods on
 * Chicken itself, so callers cast a Chicken instance to this interface.
 */
package com.mivorix.mixin;

import net.minecraft.world.entity.animal.Chicken;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin for Chicken fields.
 */
@Mixin(Chicken.class)
public interface ChickenAccessor {

    /**
     * Each string names the target field and must match Chicken's field name exactly, or the mixin
     * fails when applied.
     */
    @Accessor("flap")
    float getFlap();

    @Accessor("flap")
    void setFlap(float flap);

    @Accessor("nextFlap")
    float getNextFlap();

    @Accessor("nextFlap")
    void setNextFlap(float nextFlap);

    @Accessor("oFlapSpeed")
    float getOFlapSpeed();

    @Accessor("oFlapSpeed")
    void setOFlapSpeed(float oFlapSpeed);

    @Accessor("flapSpeed")
    float getFlapSpeed();

    @Accessor("flapSpeed")
    void setFlapSpeed(float flapSpeed);

    @Accessor("oFlap")
    float getOFlap();

    @Accessor("oFlap")
    void setOFlap(float oFlap);

    @Accessor("flapping")
    float getFlapping();

    @Accessor("flapping")
    void setFlapping(float flapping);
}
