// Stand-in for the game's SkinManager.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    public PlayerSkin getInsecureSkin(GameProfile profile) {
        // The textures value is used as the path here, not decoded.
        Property textures = profile.getProperties().get("textures").stream().findFirst().orElse(null);
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(
                textures == null ? "textures/entity/player/wide/steve.png" : textures.value()));
    }
}
