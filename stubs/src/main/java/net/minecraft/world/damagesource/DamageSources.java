// Stand-in for the game's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource drown() { return new DamageSource("drown", null); }

    public DamageSource onFire() { return new DamageSource("onFire", null); }

    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
