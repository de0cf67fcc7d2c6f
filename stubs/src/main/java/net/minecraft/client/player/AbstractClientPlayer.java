// Stand-in for the game's AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    public PlayerSkin getSkin() {
        PlayerInfo info = Minecraft.getInstance().getConnection().getPlayerInfo(getUUID());
        // With no player info, the game returns a default skin chosen by UUID instead.
        return Minecraft.getInstance().getSkinManager().getInsecureSkin(info == null ? getGameProfile() : info.getProfile());
    }
}
