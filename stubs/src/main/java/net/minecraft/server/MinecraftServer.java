// Stand-in for the integrated server.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList(this);

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    /**
     * Only PlayerTickEvent.Post is posted here, while NeoForge also posts Pre before each player
     * tick.
     */
    public void tickServer() {
        for (Entity entity : overworld.getEntities()) {
            entity.tick();
            if (entity instanceof Player player) { NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)); }
        }
        overworld.getEntities().removeIf(Entity::isRemoved);
    }
}
