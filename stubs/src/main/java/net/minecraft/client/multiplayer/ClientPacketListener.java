// Stand-in for the game's ClientPacketListener.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();

    public Collection<PlayerInfo> getOnlinePlayers() { return playerInfoMap.values(); }

    public PlayerInfo getPlayerInfo(UUID uuid) { return playerInfoMap.get(uuid); }

    /**
     * The game fills this map from server packets instead.
     */
    public void addPlayerInfo(PlayerInfo info) { playerInfoMap.put(info.getProfile().getId(), info); }
}
