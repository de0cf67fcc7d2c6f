// Stand-in for the game's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity entity) {
    public Entity getEntity() { return entity; }

    /**
     * Matches a plain name in this stub; the game matches damage type keys or tags.
     */
    public boolean is(String type) { return this.type.equals(type); }
}
