/*
 * Declares six network payloads, each a record with a Type id under the mivorix namespace, a
 * StreamCodec whose writer and reader must handle fields in the same order, and a handle method.
 * Each handler passes its work to enqueueWork, so it runs on the main thread rather than the
 * network thread. The two request payloads act only when the context player is a ServerPlayer and
 * forward to MivoRix; the other four forward to MivoRixClient.
 */
package com.mivorix;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class MorphPackets {
    /**
     * Namespace shared by all six payload Type ids, giving ids such as mivorix:sync_morph.
     */
    public static final String MODID = "mivorix";

    /**
     * Carries a player's UUID, a morph target string and an optional GameProfile to
     * MivoRixClient.handleSyncMorphPacket.
     */
    public record SyncMorphPayload(UUID playerUuid, String morphTarget,
            Optional<GameProfile> profile) implements CustomPacketPayload {
        public static final Type<SyncMorphPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(MODID, "sync_morph"));
        public static final StreamCodec<FriendlyByteBuf, SyncMorphPayload> STREAM_CODEC = StreamCodec.of(
                (buf, data) -> {
                    // Wire layout is UUID, target string, a presence boolean, then the profile
                    // only when present; the reader below must read them in this same order.
                    buf.writeUUID(data.playerUuid);
                    buf.writeUtf(data.morphTarget);
                    buf.writeBoolean(data.profile.isPresent());
                    data.profile.ifPresent(p -> writeGameProfile(buf, p));
                },
                buf -> {
                    UUID uuid = buf.readUUID();
                    String target = buf.readUtf();
                    boolean hasProfile = buf.readBoolean();
                    // The flag just read decides whether profile bytes follow; reading a profile
                    // unconditionally would misalign every later read from this buffer.
                    Optional<GameProfile> profile = hasProfile ? Optional.of(readGameProfile(buf))
                            : Optional.empty();
                    return new SyncMorphPayload(uuid, target, profile);
                });

        /**
         * Writes id, name, property count, then for each property its key, value, a signature flag
         * and the signature if there is one. PropertyMap is a Guava multimap, so size() counts
         * every key/value pair, which matches the number of entries() the loop writes.
         */
        private static void writeGameProfile(FriendlyByteBuf buf, GameProfile profile) {
            buf.writeUUID(profile.getId());
            buf.writeUtf(profile.getName());
            PropertyMap properties = profile.getProperties();
            buf.writeInt(properties.size());
            for (Map.Entry<String, Property> entry : properties.entries()) {
                buf.writeUtf(entry.getKey());
                buf.writeUtf(entry.getValue().value());
                buf.writeBoolean(entry.getValue().hasSignature());
                if (entry.getValue().hasSignature()) {
                    buf.writeUtf(entry.getValue().signature());
                }
            }
        }

        /**
         * Mirrors writeGameProfile field by field and rebuilds each Property from the key, the
         * value and the signature, which is null when the flag was false.
         */
        private static GameProfile readGameProfile(FriendlyByteBuf buf) {
            UUID id = buf.readUUID();
            String name = buf.readUtf();
            GameProfile profile = new GameProfile(id, name);
            // A count of 0 yields a profile holding only its id and name.
            int size = buf.readInt();
            for (int i = 0; i < size; i++) {
                String key = buf.readUtf();
                String val = buf.readUtf();
                String sig = buf.readBoolean() ? buf.readUtf() : null;
                profile.getProperties().put(key, new Property(key, val, sig));
            }
            return profile;
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * The client update is queued onto the main thread instead of running on the network
         * thread that decoded the packet.
         */
        public void handle(IPayloadContext context) {
            context.enqueueWork(() -> MivoRixClient.handleSyncMorphPacket(this));
        }
    }

    /**
     * Sent to ask for a morph into morphTarget; the codec writes and reads that single string.
     */
    public record RequestMorphPayload(String morphTarget) implements CustomPacketPayload {
        public static final Type<RequestMorphPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(MODID, "request_morph"));
        public static final StreamCodec<FriendlyByteBuf, RequestMorphPayload> STREAM_CODEC = StreamCodec.of(
                (buf, data) -> buf.writeUtf(data.morphTarget),
                buf -> new RequestMorphPayload(buf.readUtf()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public void handle(IPayloadContext context) {
            context.enqueueWork(() -> {
                Player player = context.player();
                // Only a ServerPlayer sender is forwarded; any other player in the context makes
                // the request drop silently.
                if (player instanceof ServerPlayer serverPlayer) {
                    MivoRix.handleMorphRequest(serverPlayer, morphTarget);
                }
            });
        }
    }

    /**
     * Carries no data, so its Type id alone signals the request: the codec writes nothing and
     * reads back a new empty record.
     */
    public record RequestAbilityPayload() implements CustomPacketPayload {
        public static final Type<RequestAbilityPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(MODID, "request_ability"));
        public static final StreamCodec<FriendlyByteBuf, RequestAbilityPayload> STREAM_CODEC = StreamCodec.of(
                (buf, data) -> {
                },
                buf -> new RequestAbilityPayload());

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public void handle(IPayloadContext context) {
            context.enqueueWork(() -> {
                Player player = context.player();
                // Same ServerPlayer check as the morph request. Who asked is taken from the
                // context, since the payload has no fields.
                if (player instanceof ServerPlayer serverPlayer) {
                    MivoRix.handleAbilityRequest(serverPlayer);
                }
            });
        }
    }

    /**
     * Carries a map from string keys to integer counts, passed to
     * MivoRixClient.handleSyncKillsPacket.
     */
    public record SyncKillsPayload(Map<String, Integer> kills) implements CustomPacketPayload {
        public static final Type<SyncKillsPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(MODID, "sync_kills"));
        public static final StreamCodec<FriendlyByteBuf, SyncKillsPayload> STREAM_CODEC = StreamCodec.of(
                (buf, data) -> {
                    // Encoded as an int count followed by key/value pairs. The source map's
                    // iteration order sets the wire order, and the reader does not depend on it
                    // because it rebuilds a HashMap.
                    buf.writeInt(data.kills.size());
                    data.kills.forEach((k, v) -> {
                        buf.writeUtf(k);
                        buf.writeInt(v);
                    });
                },
                buf -> {
                    int size = buf.readInt();
                    Map<String, Integer> kills = new HashMap<>();
                    for (int i = 0; i < size; i++) {
                        // Java evaluates arguments left to right, so each key is read before its
                        // count, matching the writer. A repeated key on the wire would overwrite
                        // the earlier count.
                        kills.put(buf.readUtf(), buf.readInt());
                    }
                    return new SyncKillsPayload(kills);
                });

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public void handle(IPayloadContext context) {
            context.enqueueWork(() -> MivoRixClient.handleSyncKillsPacket(this));
        }
    }

    /**
     * Two millisecond values, for example durationMs 8000 with remainingMs 2000, passed to
     * MivoRixClient.handleSyncCooldown.
     */
    public record SyncCooldownPayload(long durationMs, long remainingMs) implements CustomPacketPayload {
        public static final Type<SyncCooldownPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(MODID, "sync_cooldown"));
        public static final StreamCodec<FriendlyByteBuf, SyncCooldownPayload> STREAM_CODEC = StreamCodec.of(
                (buf, data) -> {
                    buf.writeLong(data.durationMs);
                    buf.writeLong(data.remainingMs);
                },
                buf -> new SyncCooldownPayload(buf.readLong(), buf.readLong()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        public void handle(IPayloadContext context) {
            context.enqueueWork(() -> MivoRixClient.handleSyncCooldown(this));
        }
    }

    /**
     * Carries a mob position as three doubles plus a player UUID, passed to
     * MivoRixClient.handleSoulAbsorb.
     */
    public record SoulAbsorbPayload(double mobX, double mobY, double mobZ, UUID playerUuid)
            implements CustomPacketPayload {
        public static final Type<SoulAbsorbPayload> TYPE = new Type<>(
                ResourceLocation.fromNamespaceAndPath(MODID, "soul_absorb"));
        public static final StreamCodec<FriendlyByteBuf, SoulAbsorbPayload> STREAM_CODEC = StreamCodec.of(
                (buf, data) -> {
                    buf.writeDouble(data.mobX);
                    buf.writeDouble(data.mobY);
                    buf.writeDouble(data.mobZ);
                    // The reader takes x, y, z and then the UUID as constructor arguments in that
                    // order, so this write order must not change.
                    buf.writeUUID(data.playerUuid);
                },
                buf -> new SoulAbsorbPayload(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readUUID()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * As with the other client-bound payloads, the handling is queued onto the main thread.
         */
        public void handle(IPayloadContext context) {
            context.enqueueWork(() -> MivoRixClient.handleSoulAbsorb(this));
        }
    }
}
