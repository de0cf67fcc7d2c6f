// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList()
                .getPlayer(Minecraft.getInstance().player.getUUID());
        NetworkRegistry.send(payload, true, "server", sender);
        for (CustomPacketPayload next : payloads) NetworkRegistry.send(next, true, "server", sender);
    }

    /**
     * The local player's payloads reach this client; those of other players are only carried.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        LocalPlayer local = Minecraft.getInstance().player;
        Player receiver = local != null && local.getUUID().equals(player.getUUID()) ? local : null;
        String name = player.getGameProfile().getName();
        NetworkRegistry.send(payload, false, name, receiver);
        for (CustomPacketPayload next : payloads) NetworkRegistry.send(next, false, name, receiver);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload,
            CustomPacketPayload... payloads) {
        // Reaches every player in the entity's level; NeoForge reaches only those tracking the
        // entity, plus the entity itself if it is a player.
        for (Player player : entity.level().players()) { sendToPlayer((ServerPlayer) player, payload, payloads); }
    }
}
