// Stand-in for the game's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() { super(false); }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!(entity instanceof Player)) {
            Main.log("spawn " + entity.getType() + " at " + entity.position() + " moving " + entity.getDeltaMovement());
        }
        return super.addFreshEntity(entity);
    }

    @Override
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Main.log(String.format("explosion at (%.2f, %.2f, %.2f) radius %.1f by %s", x, y, z, radius,
                source == null ? "nothing" : source.getName().getString()));
    }
}
