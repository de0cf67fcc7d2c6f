// Stand-in for NeoForge's NetworkRegistry.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.main.Main;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toServer) {
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // Runs the task at once on the calling thread, where NeoForge schedules it on the main
            // game thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, toServer));
        Main.log("registered payload " + type.id() + " to " + (toServer ? "server" : "client"));
    }

    /**
     * Encodes the payload with its registered codec and decodes it, then hands it to the handler with the
     * receiving side's player, when that side runs here; a payload not registered for that way is refused.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void send(T payload, boolean toServer, String receiver, Player handlerPlayer) {
        ResourceLocation id = payload.type().id();
        Registration<T> registration = (Registration<T>) PAYLOADS.get(id);
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + id + " is not registered to " + (toServer ? "server" : "client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        T decoded = registration.codec().decode(buf);
        Main.log("packet " + id + " to " + receiver);
        if (handlerPlayer != null) { registration.handler().handle(decoded, new Context(handlerPlayer)); }
    }
}
