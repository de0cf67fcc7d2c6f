/*
 * Runs the client half of the morph feature: it keeps per-player morph state received from the
 * server in concurrent maps, and on each client tick turns ability-key presses into server
 * requests and moves soul particles along. When a morphed player is rendered, the player model is
 * replaced by a cached mob entity whose position, rotation, animation and equipment are copied
 * from the player each frame, and whose per-tick animation fields are stepped directly or by
 * reflection. Morph and de-morph packets start a timed effect that the render hooks draw as
 * hand-built quads. A HUD bar shows the ability cooldown, measured from the synced use time. The
 * packet handlers have to fill the maps before the tick, render and HUD hooks can show anything,
 * since each of those hooks reads them.
 */
package com.mivorix;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mivorix.mixin.ChickenAccessor;
import com.mivorix.mixin.WalkAnimationStateAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Client-side logic for MivoRix:
 * - Keybind registration
 * - Morph state tracking (who is morphed into what, distributed via network)
 * - Player model replacement via RenderPlayerEvent — we render the target entity
 *   instead of the skeletal player model, so actual model-specific animations play.
 */
public class MivoRixClient {

    /**
     * Stays null until registerKeyMappings runs on the mod bus; the tick hook checks for null
     * before polling it.
     */
    public static KeyMapping abilityKey;

    // Map of player UUID -> morph entity type ID (e.g. "minecraft:zombie"), or empty if not morphed
    public static final Map<UUID, String> activeMorphs = new ConcurrentHashMap<>();

    // Map of player UUID -> custom game profile for player-to-player skin morphing
    public static final Map<UUID, GameProfile> activePlayerProfiles = new ConcurrentHashMap<>();

    // Mob kill tracking map
    public static final Map<String, Integer> clientKills = new ConcurrentHashMap<>();

    // Handle receiving mob kills sync payload
    public static void handleSyncKillsPacket(MorphPackets.SyncKillsPayload payload) {
        // The server sends the full kill table, so the old entries are dropped first instead of
        // merged, and keys missing from the new payload disappear.
        clientKills.clear();
        clientKills.putAll(payload.kills());
    }

    // Mirrored synced cooldown fields
    public static long lastAbilityUseTime = 0;
    public static long currentAbilityCooldownDuration = 0;
    public static long bookOpenAnimStartTime = 0;
    public static long bookCloseAnimStartTime = 0;

    public static void handleSyncCooldown(MorphPackets.SyncCooldownPayload payload) {
        currentAbilityCooldownDuration = payload.durationMs();
        // The server sends the total and the remaining time, and the start is rebuilt from the
        // local clock so the HUD can compare it with System.currentTimeMillis. Example: duration
        // 4000 and remaining 1000 give a start 3000 ms in the past, so the HUD sees 3000 ms
        // elapsed.
        lastAbilityUseTime = System.currentTimeMillis() - (payload.durationMs() - payload.remainingMs());
    }

    // Soul absorb particle tracking
    public static class SoulParticle {
        /**
         * The start point stays fixed and x/y/z are recomputed from it each tick, so the path
         * depends on age instead of adding up steps. The target is held by UUID, so the path
         * follows the player as they move.
         */
        public final double startX, startY, startZ;
        public double x, y, z;
        public final UUID targetPlayerUuid;
        /**
         * Counted in client ticks; the tick hook removes the particle once age reaches maxAge.
         */
        public float age;
        public final float maxAge;

        public SoulParticle(double startX, double startY, double startZ, UUID targetPlayerUuid, float maxAge) {
            this.startX = startX;
            this.startY = startY;
            this.startZ = startZ;
            this.x = startX;
            this.y = startY;
            this.z = startZ;
            this.targetPlayerUuid = targetPlayerUuid;
            this.age = 0.0f;
            this.maxAge = maxAge;
        }
    }

    /**
     * A copy-on-write list lets the tick loop remove entries while iterating and lets packet
     * handlers add entries without locking.
     */
    public static final List<SoulParticle> activeSouls = new CopyOnWriteArrayList<>();

    /**
     * Each absorb starts one particle at the mob position with a 25-tick lifetime, aimed at the
     * player whose UUID came in the payload.
     */
    public static void handleSoulAbsorb(MorphPackets.SoulAbsorbPayload payload) {
        activeSouls.add(new SoulParticle(
                payload.mobX(), payload.mobY(), payload.mobZ(),
                payload.playerUuid(), 25.0f
        ));
    }

    /**
     * The start time is wall-clock milliseconds, not ticks, so renderMorphVFX times the effect the
     * same way whatever the frame or tick rate; isDemorph picks its colour ramp.
     */
    public static class MorphEffect {
        public final long startTime;
        public final boolean isDemorph;
        public MorphEffect(long startTime, boolean isDemorph) {
            this.startTime = startTime;
            this.isDemorph = isDemorph;
        }
    }

    /**
     * Holds one effect per player; a new morph packet replaces an effect that is still running and
     * so restarts it.
     */
    public static final Map<UUID, MorphEffect> activeEffects = new ConcurrentHashMap<>();

    public static void init(IEventBus modBus) {
        modBus.addListener(MivoRixClient::registerKeyMappings);
        NeoForge.EVENT_BUS.register(new MivoRixClient());
    }

    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Create keybind: ability key defaults to 'G'
        abilityKey = new KeyMapping(
            "key.mivorix.ability",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_G,
            "key.categories.mivorix"
        );
        event.register(abilityKey);
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Use the ability key if morphed and pressed
        if (mc.player != null && abilityKey != null) {
            // consumeClick returns true once per queued press, so draining it in a loop sends one
            // request for each press made since the last tick. Any non-empty morph id qualifies,
            // including player: morphs.
            while (abilityKey.consumeClick()) {
                String morphId = activeMorphs.get(mc.player.getUUID());
                if (morphId != null && !morphId.isEmpty()) {
                    // Send ability request to server
                    PacketDistributor.sendToServer(new MorphPackets.RequestAbilityPayload());
                }
            }
        }

        // Client particle update loop for captured souls flying to the player's chest
        if (mc.level != null && !activeSouls.isEmpty()) {
            for (SoulParticle soul : activeSouls) {
                // A particle whose target is no longer in the client level is dropped at once,
                // with no arrival effect.
                Player targetPlayer = mc.level.getPlayerByUUID(soul.targetPlayerUuid);
                if (targetPlayer == null) {
                    activeSouls.remove(soul);
                    continue;
                }

                soul.age += 1.0f;
                // With maxAge 25 the particle flies for ticks 1 to 24 and arrives on the 25th. On
                // arrival it bursts 15 sculk-soul particles within 0.2 blocks of a point one block
                // above the target's feet and plays a quiet, high-pitched pickup sound.
                if (soul.age >= soul.maxAge) {
                    activeSouls.remove(soul);
                    // Arrival flash at chest
                    for (int i = 0; i < 15; i++) {
                        mc.level.addParticle(ParticleTypes.SCULK_SOUL,
                                targetPlayer.getX() + (mc.level.random.nextFloat() - 0.5f) * 0.4f,
                                targetPlayer.getY() + 1.0 + (mc.level.random.nextFloat() - 0.5f) * 0.4f,
                                targetPlayer.getZ() + (mc.level.random.nextFloat() - 0.5f) * 0.4f,
                                0, 0.05, 0);
                    }
                    mc.level.playLocalSound(targetPlayer.getX(), targetPlayer.getY() + 1.0, targetPlayer.getZ(),
                            SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.25f, 1.6f, false);
                } else {
                    // In flight t runs from 0.04 to 0.96. The target is read fresh every tick, so
                    // the straight line from the fixed start bends toward wherever the player is
                    // now.
                    float t = soul.age / soul.maxAge;
                    // Update dynamic location of target player chest
                    double curTargetX = targetPlayer.getX();
                    double curTargetY = targetPlayer.getY() + 1.0;
                    double curTargetZ = targetPlayer.getZ();

                    double dx = curTargetX - soul.startX;
                    double dy = curTargetY - soul.startY;
                    double dz = curTargetZ - soul.startZ;

                    // The arc term sin(t·π)·1.5 is zero at both ends and peaks 1.5 blocks above
                    // the straight line at t = 0.5.
                    soul.x = soul.startX + dx * t;
                    soul.y = soul.startY + dy * t + Math.sin(t * Math.PI) * 1.5; // Smooth arc
                    soul.z = soul.startZ + dz * t;

                    // Add elegant swirl
                    double angle = t * Math.PI * 4.0;
                    // The angle makes two full turns over the flight (4π), and the radius shrinks
                    // from 0.7 to 0 so the swirl closes onto the chest; at t = 0.5 the sideways
                    // offset is 0.35 blocks.
                    double radius = (1.0f - t) * 0.7;
                    soul.x += Math.sin(angle) * radius;
                    soul.z += Math.cos(angle) * radius;

                    // Each tick leaves one soul particle at the new position, so the trail is
                    // built from these spawns; about 40 percent of ticks also add a glow particle.
                    mc.level.addParticle(ParticleTypes.SOUL, soul.x, soul.y, soul.z, 0, 0.01, 0);
                    if (mc.level.random.nextFloat() < 0.4f) {
                        mc.level.addParticle(ParticleTypes.GLOW, soul.x, soul.y, soul.z, 0, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Intercept the player's default skeletal model rendering and substitute it with
     * the rendering of the morphed entity's model. This preserves the original
     * position and rotations of the player, but plays the target entity's actual animations.
     */
    @SubscribeEvent
    public void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        String morphEntityId = activeMorphs.get(player.getUUID());

        if (morphEntityId != null && !morphEntityId.isEmpty()) {
            if (morphEntityId.startsWith("player:")) {
                return; // Player-to-player morphs keep the standard player renderer
            }

            // Create or retrieve the cached client-side mob entity
            LivingEntity mobEntity = getOrCreateEntity(morphEntityId, player.level());
            // getOrCreateEntity returns null when no living entity could be made for the id. The
            // event is then left uncanceled, and the normal player model is drawn.
            if (mobEntity != null) {
                // Cancel the default player model rendering to avoid rendering the skeletal player box
                event.setCanceled(true);

                // Render the target entity's model instead
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource bufferSource = event.getMultiBufferSource();
                int packedLight = event.getPackedLight();
                float partialTicks = event.getPartialTick();

                // Sync location, rotations, motion, posing, and animation fields
                mobEntity.xo = player.xo;
                mobEntity.yo = player.yo;
                mobEntity.zo = player.zo;
                // Both the previous values (xo, xRotO and the rest) and the current ones are
                // copied, so the renderer's partial-tick interpolation between them matches the
                // player's own motion instead of jumping.
                mobEntity.setPos(player.getX(), player.getY(), player.getZ());
                mobEntity.xRotO = player.xRotO;
                mobEntity.yRotO = player.yRotO;
                mobEntity.setXRot(player.getXRot());
                mobEntity.setYRot(player.getYRot());
                mobEntity.yHeadRot = player.yHeadRot;
                mobEntity.yHeadRotO = player.yHeadRotO;
                mobEntity.yBodyRot = player.yBodyRot;
                mobEntity.yBodyRotO = player.yBodyRotO;
                // tickCount is copied so time-based animation on the mob follows the player's age,
                // since this code never ticks the mob itself.
                mobEntity.tickCount = player.tickCount;
                mobEntity.swingTime = player.swingTime;
                mobEntity.swingingArm = player.swingingArm;
                mobEntity.attackAnim = player.attackAnim;
                // Walk speed goes through the public setter. The accessor then also copies the old
                // speed and the limb position, so the leg swing phase and its interpolation match
                // the player.
                mobEntity.walkAnimation.setSpeed(player.walkAnimation.speed());
                if (player.walkAnimation instanceof WalkAnimationStateAccessor playerAccessor &&
                    mobEntity.walkAnimation instanceof WalkAnimationStateAccessor mobAccessor) {
                    mobAccessor.setSpeedOld(playerAccessor.getSpeedOld());
                    mobAccessor.setPosition(playerAccessor.getPosition());
                }
                mobEntity.setOnGround(player.onGround());
                mobEntity.setDeltaMovement(player.getDeltaMovement());
                mobEntity.setPose(player.getPose());
                mobEntity.setSwimming(player.isSwimming());
                mobEntity.hurtTime = player.hurtTime;
                mobEntity.deathTime = player.deathTime;
                mobEntity.setShiftKeyDown(player.isShiftKeyDown());

                // Sync armor and held equipment for armor-dependent renders (e.g. Zombie, Skeleton, Golem, or any mob wearing gear)
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    // A slot is replaced only when it changed, and then with a copy. The mob never
                    // holds the player's own stack objects, and unchanged gear is not copied every
                    // frame.
                    ItemStack playerStack = player.getItemBySlot(slot);
                    ItemStack mobStack = mobEntity.getItemBySlot(slot);
                    if (!ItemStack.matches(playerStack, mobStack)) {
                        mobEntity.setItemSlot(slot, playerStack.copy());
                    }
                }

                // Sync entity-specific progress fields (flying, sitting, swimming, flapping)
                boolean isFlyingPose = !player.onGround() || player.getAbilities().flying;
                // This hook runs every frame, but the call below steps the animation fields at
                // most once per player tick.
                updateEntityProgressFields(mobEntity, player, isFlyingPose);

                // Universal Flying/Gravity Emulation & Wing Spreading for Flying Mobs
                if (MivoRix.isFlyingEntity(player.level(), morphEntityId)) {
                    // Gravity is turned off on the mob copy only; the player's own physics are
                    // untouched.
                    mobEntity.setNoGravity(true);

                    // Invoke private Entity.setSharedFlag(int index, boolean value) to set index 7 (elytra flag)
                    try {
                        // Exceptions are swallowed, so if this lookup or call fails the mob is
                        // simply drawn without the flag.
                        Method sharedFlagMethod = Entity.class.getDeclaredMethod("setSharedFlag", int.class, boolean.class);
                        sharedFlagMethod.setAccessible(true);
                        sharedFlagMethod.invoke(mobEntity, 7, true);
                    } catch (Exception ignored) {}

                    // Call any vanilla/modded flying-specific public setter methods
                    try {
                        // getMethods lists public methods, including inherited ones. Names are
                        // compared in lower case, so setFlying and setflying both match, and only
                        // single-boolean setters are called. One failing call ends the whole loop,
                        // because the try block wraps the loop.
                        for (Method m : mobEntity.getClass().getMethods()) {
                            String mName = m.getName().toLowerCase();
                            if ((mName.equals("setflying") || mName.equals("sethovering") || mName.equals("setinair") || mName.equals("startflying"))
                                    && m.getParameterCount() == 1 && m.getParameterTypes()[0] == boolean.class) {
                                m.setAccessible(true);
                                m.invoke(mobEntity, true);
                            }
                        }
                    } catch (Exception ignored) {}

                    // Use reflection to set all custom boolean flying flags in the mob class hierarchy
                    try {
                        Class<?> clazz = mobEntity.getClass();
                        // The walk goes from the runtime class up to, but not including, Object,
                        // so a matching boolean field declared in any superclass is set as well.
                        while (clazz != null && clazz != Object.class) {
                            for (Field field : clazz.getDeclaredFields()) {
                                String flName = field.getName().toLowerCase();
                                if ((flName.equals("flying") || flName.equals("isflying") || flName.equals("hovering") || flName.equals("inair"))
                                        && field.getType() == boolean.class) {
                                    field.setAccessible(true);
                                    field.setBoolean(mobEntity, true);
                                }
                            }
                            clazz = clazz.getSuperclass();
                        }
                    } catch (Exception ignored) {}
                }

                // Bat specific states
                if (mobEntity instanceof Bat bat) {
                    // Every frame the bat's fly animation is started from the copied tickCount and
                    // its rest animation is stopped, so the bat shows the flying pose whatever the
                    // ground state.
                    bat.setResting(false);
                    bat.flyAnimationState.startIfStopped(mobEntity.tickCount);
                    bat.restAnimationState.stop();
                }
                // Wolf / Cat specific states (Sitting pose triggered by crouching)
                else if (mobEntity instanceof Wolf wolf) {
                    // Crouching maps to the sitting pose and is checked again every frame, so
                    // releasing sneak stands the mob back up.
                    wolf.setInSittingPose(player.isShiftKeyDown());
                } else if (mobEntity instanceof Cat cat) {
                    cat.setInSittingPose(player.isShiftKeyDown());
                } else if (mobEntity instanceof Fox fox) {
                    fox.setSitting(player.isShiftKeyDown());
                }
                // Parrot flap state; the chicken's comes from updateEntityProgressFields
                else if (mobEntity instanceof Parrot parrot) {
                    // Flap speed jumps straight to 1 or 0 with no easing. The flap angle is
                    // derived from tickCount so it advances 2 per tick: at tickCount 100 the old
                    // value is 200 and the new one 202, which the renderer interpolates between.
                    float targetFlap = player.onGround() ? 0.0f : 1.0f;
                    parrot.oFlapSpeed = targetFlap;
                    parrot.flapSpeed = targetFlap;
                    parrot.oFlap = player.tickCount * 2.0f;
                    parrot.flap = (player.tickCount + 1) * 2.0f;
                }

                // Render the entity using the dispatcher at relative origin (0,0,0)
                Minecraft.getInstance().getEntityRenderDispatcher().render(
                    mobEntity,
                    0, 0, 0,
                    player.getYRot(),
                    partialTicks,
                    poseStack,
                    bufferSource,
                    packedLight
                );

                // Draw the morph effect here, since the Post event is skipped when Pre is canceled
                renderMorphVFX(player, poseStack, bufferSource, partialTicks);
            }
        }
    }

    /**
     * A stored profile means a player-to-player morph, and the skin is looked up from that profile
     * through the skin manager. A null return means no override is stored for this player.
     */
    public static PlayerSkin getPlayerMorphSkin(AbstractClientPlayer player) {
        GameProfile profile = activePlayerProfiles.get(player.getUUID());
        if (profile != null) {
            Minecraft mc = Minecraft.getInstance();
            return mc.getSkinManager().getInsecureSkin(profile);
        }
        return null;
    }

    public static void handleSyncMorphPacket(MorphPackets.SyncMorphPayload payload) {
        // An empty target means de-morph and clears both the entity id and any copied profile. A
        // non-empty target stores the id, but the profile map is written only when the payload
        // carries a profile, so an earlier profile stays when none is sent.
        if (payload.morphTarget().isEmpty()) {
            activeMorphs.remove(payload.playerUuid());
            activePlayerProfiles.remove(payload.playerUuid());
        } else {
            activeMorphs.put(payload.playerUuid(), payload.morphTarget());
            payload.profile().ifPresent(profile -> activePlayerProfiles.put(payload.playerUuid(), profile));
        }
        
        // Let's check level to trigger visual poofs on synced players
        Minecraft mc = Minecraft.getInstance();
        // The visual part needs the player to be loaded in the client level. If not, the maps are
        // still updated, but no particles are spawned and no effect entry is made.
        if (mc.level != null) {
            Player p = mc.level.getPlayerByUUID(payload.playerUuid());
            if (p != null) {
                // Mirror the morph target into the local player's data attachment
                p.setData(MivoRix.MORPH_TARGET, payload.morphTarget());
                // Dimensions are recalculated right after the attachment changes, so the player's
                // size is worked out with the new target in place.
                p.refreshDimensions();

                boolean isDemorph = payload.morphTarget().isEmpty();
                Level level = p.level();
                double x = p.getX();
                double y = p.getY();
                double z = p.getZ();
                // De-morph runs 40 rounds of a poof plus rising smoke, 80 particles in all, within
                // a 2 by 2 block footprint up to 2 blocks high.
                if (isDemorph) {
                    // Smoke poof for de-morph
                    for (int i = 0; i < 40; i++) {
                        double dx = (p.getRandom().nextDouble() - 0.5) * 2.0;
                        double dy = p.getRandom().nextDouble() * 2.0;
                        double dz = (p.getRandom().nextDouble() - 0.5) * 2.0;
                        level.addParticle(ParticleTypes.POOF, x + dx, y + dy, z + dz, 0, 0, 0);
                        level.addParticle(ParticleTypes.LARGE_SMOKE, x + dx, y + dy, z + dz, 0, 0.05, 0);
                    }
                } else {
                    // Flash and sparkle burst upon transformation
                    level.addParticle(ParticleTypes.FLASH, x, y + 1.0, z, 0, 0, 0);
                    
                    // Morph spawns one flash at chest height plus 50 rounds of totem and end-rod
                    // particles, 100 in all. They sit in a 1.5-block footprint up to 2.5 blocks
                    // high, each with a random velocity of up to 0.2 per axis.
                    for (int i = 0; i < 50; i++) {
                        double dx = (p.getRandom().nextDouble() - 0.5) * 1.5;
                        double dy = p.getRandom().nextDouble() * 2.5;
                        double dz = (p.getRandom().nextDouble() - 0.5) * 1.5;
                        
                        double vx = (p.getRandom().nextDouble() - 0.5) * 0.4;
                        double vy = (p.getRandom().nextDouble() - 0.5) * 0.4;
                        double vz = (p.getRandom().nextDouble() - 0.5) * 0.4;

                        // Spawn high-energy glowing particles (totem sparkles and end-rod glows)
                        level.addParticle(ParticleTypes.TOTEM_OF_UNDYING, x + dx, y + dy, z + dz, vx, vy, vz);
                        level.addParticle(ParticleTypes.END_ROD, x + dx, y + dy, z + dz, vx, vy, vz);
                    }
                }

                // Recorded for renderMorphVFX, which draws the aura for 1.2 seconds from this
                // timestamp.
                activeEffects.put(payload.playerUuid(), new MorphEffect(System.currentTimeMillis(), isDemorph));
            }
        }
    }

    /**
     * Open the custom morph-selection screen.
     */
    public static void openMorphScreen() {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new MorphScreen());
    }

    // Cache map for active morph target entities to prevent re-instantiating them every frame
    private static final Map<String, LivingEntity> clientEntityCache = new HashMap<>();
    /**
     * Last player tick at which updateEntityProgressFields stepped that player's mob fields. The
     * default is -1, so tick 0 still runs.
     */
    private static final Map<UUID, Integer> lastEntityTickMap = new HashMap<>();

    /**
     * The entity cache is keyed by morph id only. Players morphed into the same type therefore
     * share one entity, and each render overwrites its state from the player being drawn.
     */
    private static LivingEntity getOrCreateEntity(String morphId, Level level) {
        LivingEntity result = clientEntityCache.get(morphId);
        // An entity created for another level is not reused; a new one is built for the current
        // level and replaces the cache entry.
        if (result != null && result.level() == level) {
            return result;
        }

        try {
            // ResourceLocation.parse throws on a malformed id, and the exception is swallowed. A
            // type that creates a non-living entity is not cached, so it is tried again on the
            // next frame.
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(morphId));
            if (type != null) {
                Entity created = type.create(level);
                if (created instanceof LivingEntity living) {
                    clientEntityCache.put(morphId, living);
                    return living;
                }
            }
        } catch (Exception ignored) {}
        // Reaching this point returns whatever the cache held, which is null or the entity from
        // another level.
        return result;
    }

    private static void updateEntityProgressFields(LivingEntity mobEntity, Player player, boolean isFlyingPose) {
        int currentTick = player.tickCount;
        // Called once per rendered frame, the body runs at most once per player tick: a repeated
        // tickCount returns early. Steps such as +0.3 or ×0.9 therefore happen at the game's tick
        // rate, not the frame rate. Chickens and squids are handled by direct access and return;
        // every other mob goes through the reflective name-matching passes.
        int lastTick = lastEntityTickMap.getOrDefault(player.getUUID(), -1);
        if (currentTick == lastTick) {
            return;
        }
        lastEntityTickMap.put(player.getUUID(), currentTick);

        if (mobEntity instanceof Chicken chickenEntity) {
        ChickenAccessor accessor = (ChickenAccessor) chickenEntity;
        
        // Falling faster than 0.05 blocks per tick also counts as flying, on top of the airborne
        // pose.
        boolean flyingState = isFlyingPose || !player.onGround() || (player.getDeltaMovement().y < -0.05);
        
        // Capture oFlap and oFlapSpeed
        float currentFlap = accessor.getFlap();
        // The current values are copied into the old fields before being stepped, which gives the
        // renderer a one-tick pair to interpolate between.
        accessor.setOFlap(currentFlap);
        
        float currentFlapSpeed = accessor.getFlapSpeed();
        accessor.setOFlapSpeed(currentFlapSpeed);
        
        // Update flapSpeed
        currentFlapSpeed += (flyingState ? 4.0f : -1.0f) * 0.3f;
        // Airborne adds 1.2, so flap speed reaches the 1.0 cap in one tick. Grounded subtracts
        // 0.3, so from 1.0 it goes 0.7, 0.4, 0.1, 0 over four ticks.
        currentFlapSpeed = Math.max(0.0f, Math.min(currentFlapSpeed, 1.0f));
        accessor.setFlapSpeed(currentFlapSpeed);
        
        // Update flapping
        float currentFlapping = accessor.getFlapping();
        if (flyingState && currentFlapping < 1.0f) {
            currentFlapping = 1.0f;
        }
        // While flying the value is reset to 1 and then scaled, so it holds at 0.9; on the ground
        // it decays by 10 percent per tick.
        currentFlapping *= 0.9f;
        accessor.setFlapping(currentFlapping);
        
        // Update flap, faster while falling
        float fallSpeed = 1.0f;
        if (player.getDeltaMovement().y < -0.05) {
            // Example: a vertical speed of -0.5 gives fallSpeed 1 + 0.5 × 4 = 3, so with flapping
            // at 0.9 the flap advances 5.4 per tick instead of 1.8.
            fallSpeed = (float)(1.0 + Math.abs(player.getDeltaMovement().y) * 4.0);
        }
        currentFlap += currentFlapping * 2.0f * fallSpeed;
        accessor.setFlap(currentFlap);
        return;
    }

    if (mobEntity instanceof Squid squidEntity) {
        // Old values are saved first so the renderer can interpolate the tentacles between the
        // previous and the new tick.
        squidEntity.oldTentacleAngle = squidEntity.tentacleAngle;
        squidEntity.oldTentacleMovement = squidEntity.tentacleMovement;

        float playerSpeed = (float)player.getDeltaMovement().length();
        boolean isPlayerSwimming = player.isInWaterOrBubble();

        if (isPlayerSwimming) {
            // In water a stroke runs while the movement is below π, rising by 0.15 per tick for
            // about 21 ticks. The angle sin(p²·π)·π/4 peaks at π/4 when p is about 0.71 and
            // returns to 0 at the end of the stroke.
            if (squidEntity.tentacleMovement < (float)Math.PI) {
                float progress = squidEntity.tentacleMovement / (float)Math.PI;
                squidEntity.tentacleAngle = (float)Math.sin(progress * progress * Math.PI) * (float)Math.PI * 0.25f;
                squidEntity.tentacleMovement += 0.15f;
            } else {
                squidEntity.tentacleAngle = 0.0f;
                squidEntity.tentacleMovement += 0.05f;
            }

            // Once the previous stroke has passed π, a speed above 0.02 blocks per tick restarts
            // the stroke from 0. A still player keeps the tentacles at rest while the counter
            // creeps up by 0.05.
            if (playerSpeed > 0.02f && squidEntity.tentacleMovement > (float)Math.PI) {
                squidEntity.tentacleMovement = 0.0f;
            }
        } else {
            // Out of water the tentacles wave without pause: |sin| repeats every π, so with steps
            // of 0.2 a full wave takes about 16 ticks and peaks at π/4.
            squidEntity.tentacleAngle = (float)Math.abs(Math.sin(squidEntity.tentacleMovement)) * (float)Math.PI * 0.25f;
            squidEntity.tentacleMovement += 0.2f;
        }

        // Drive the squid body pitch from the player's pitch
        try {
            // Pitch 0 (looking level) gives -90, and looking straight down (90) gives 0. Only
            // fields declared on the squid's runtime class are scanned, and a float whose name
            // fits both patterns gets the same value twice.
            float targetPitch = player.getXRot() - 90.0f;
            Field[] fields = squidEntity.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getType() == float.class) {
                    field.setAccessible(true);
                    String name = field.getName().toLowerCase();
                    if (name.contains("xbodyrot") || name.equals("tx")) field.setFloat(squidEntity, targetPitch);
                    if (name.contains("xbodyroto") || name.equals("txo")) field.setFloat(squidEntity, targetPitch);
                }
            }
        } catch (Exception ignored) {}
        return;
    }
        // Lower-cased names are collected from the runtime class upward. Superclasses are visited
        // later, so a superclass field whose name matches a subclass one, ignoring case, replaces
        // it in the map. An exception outside the inner try of the last pass abandons the rest of
        // the update for this tick.
        try {
            Class<?> clazz = mobEntity.getClass();
            Map<String, Field> fieldMap = new HashMap<>();
            while (clazz != null && clazz != Object.class) {
                for (Field field : clazz.getDeclaredFields()) {
                    fieldMap.put(field.getName().toLowerCase(), field);
                }
                clazz = clazz.getSuperclass();
            }

            // Progress fields for custom flying mobs
            for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
                String name = entry.getKey();
                Field field = entry.getValue();
                if (field.getType() == float.class) {
                    field.setAccessible(true);
                    float val = field.getFloat(mobEntity);

                    // Each progress value steps by 1 per tick toward 5 or 0, so a full transition
                    // takes five ticks; for example, 2 moves to 3 while airborne and to 1 on the
                    // ground. The matching prev field, if present, gets the value from before the
                    // step.
                    if (name.equals("flyprogress") || name.equals("glideprogress") || name.equals("hoverprogress") || name.equals("flyingprogress")) {
                        Field prevField = fieldMap.get("prev" + name);
                        if (prevField != null && prevField.getType() == float.class) {
                            prevField.setAccessible(true);
                            prevField.setFloat(mobEntity, val);
                        }
                        float target = isFlyingPose ? 5f : 0f;
                        float speed = 1f;
                        if (val < target) field.setFloat(mobEntity, Math.min(val + speed, target));
                        else if (val > target) field.setFloat(mobEntity, Math.max(val - speed, target));
                    }

                    // Handle sit progress, driven by crouching
                    if (name.equals("sitprogress") || name.equals("sittingprogress")) {
                        Field prevField = fieldMap.get("prev" + name);
                        if (prevField != null && prevField.getType() == float.class) {
                            prevField.setAccessible(true);
                            prevField.setFloat(mobEntity, val);
                        }
                        // Crouching is the sit trigger here, as in the wolf, cat and fox handling
                        // in the render hook.
                        float target = player.isShiftKeyDown() ? 5f : 0f;
                        float speed = 1f;
                        if (val < target) field.setFloat(mobEntity, Math.min(val + speed, target));
                        else if (val > target) field.setFloat(mobEntity, Math.max(val - speed, target));
                    }

                    // Handle swim progress
                    if (name.equals("swimprogress") || name.equals("swimmingprogress")) {
                        Field prevField = fieldMap.get("prev" + name);
                        if (prevField != null && prevField.getType() == float.class) {
                            prevField.setAccessible(true);
                            prevField.setFloat(mobEntity, val);
                        }
                        // isSwimming is the swimming pose state, not simply being in water.
                        float target = player.isSwimming() ? 5f : 0f;
                        float speed = 1f;
                        if (val < target) field.setFloat(mobEntity, Math.min(val + speed, target));
                        else if (val > target) field.setFloat(mobEntity, Math.max(val - speed, target));
                    }
                }
            }
            // Flapping synchronization for birds
            boolean isAirborne = isFlyingPose || !player.onGround() || (player.getDeltaMovement().y < -0.05);
            
            // The bird pass needs a float field named flap; mobs without one go straight to the
            // wing pass.
            Field flapField = fieldMap.get("flap");
            if (flapField != null && flapField.getType() == float.class) {
                flapField.setAccessible(true);
                float currentFlap = flapField.getFloat(mobEntity);
                
                // lastFlap (o) -> currentFlap
                Field oFlapField = fieldMap.get("oflap");
                // Either naming style is accepted for the previous flap value.
                if (oFlapField == null) oFlapField = fieldMap.get("prevflap");
                if (oFlapField != null && oFlapField.getType() == float.class) {
                    oFlapField.setAccessible(true);
                    oFlapField.setFloat(mobEntity, currentFlap);
                }
                
                // lastFlapSpeed (oFlapSpeed) -> flapSpeed
                float prevFlapSpeed = 0.0f;
                Field flapSpeedField = fieldMap.get("flapspeed");
                if (flapSpeedField != null && flapSpeedField.getType() == float.class) {
                    flapSpeedField.setAccessible(true);
                    prevFlapSpeed = flapSpeedField.getFloat(mobEntity);
                    Field oFlapSpeedField = fieldMap.get("oflapspeed");
                    if (oFlapSpeedField != null && oFlapSpeedField.getType() == float.class) {
                        oFlapSpeedField.setAccessible(true);
                        oFlapSpeedField.setFloat(mobEntity, prevFlapSpeed);
                    }
                    // update flapSpeed
                    float newFlapSpeed = prevFlapSpeed + (isAirborne ? 4.0f : -1.0f) * 0.3f;
                    newFlapSpeed = Math.max(0.0f, Math.min(newFlapSpeed, 1.0f));
                    flapSpeedField.setFloat(mobEntity, newFlapSpeed);
                }

                // flapping / flapPower
                float currentFlapping = 0.0f;
                Field flappingField = fieldMap.get("flapping");
                if (flappingField == null) flappingField = fieldMap.get("flappower");
                if (flappingField != null && flappingField.getType() == float.class) {
                    flappingField.setAccessible(true);
                    currentFlapping = flappingField.getFloat(mobEntity);
                    if (isAirborne && currentFlapping < 1.0f) {
                        currentFlapping = 1.0f;
                    }
                    currentFlapping *= 0.9f;
                    flappingField.setFloat(mobEntity, currentFlapping);
                } else {
                    // Without a flapping field, the strength is taken as full or none from the
                    // airborne state.
                    currentFlapping = isAirborne ? 1.0f : 0.0f;
                }

                // destFlap, advanced faster while falling
                float currentDestFlap = 0.0f;
                Field destFlapField = fieldMap.get("destflap");
                if (destFlapField != null && destFlapField.getType() == float.class) {
                    destFlapField.setAccessible(true);
                    currentDestFlap = destFlapField.getFloat(mobEntity);
                    
                    float fallSpeed = 1.0f;
                    if (player.getDeltaMovement().y < -0.05) {
                        fallSpeed = (float)(1.0 + Math.abs(player.getDeltaMovement().y) * 4.0);
                    }
                    
                    // destFlap accumulates the way the chicken's flap does; a mob without this
                    // field keeps a target of 0.
                    currentDestFlap += currentFlapping * 2.0f * fallSpeed;
                    destFlapField.setFloat(mobEntity, currentDestFlap);
                }

                // Ease flap towards destFlap
                currentFlap += (currentDestFlap - currentFlap) * 0.4f;
                flapField.setFloat(mobEntity, currentFlap);
            }

            // Generic wing/flap/fly oscillation synchronization (for modded dragons / birds)
            for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
                String name = entry.getKey();
                Field field = entry.getValue();
                if (field.getType() == float.class) {
                    // This pass also matches flap, oflap, destflap and flapping. Because it runs
                    // after flapping, its oscillated or decayed values are the ones left in those
                    // fields.
                    boolean isWingOrFlap = name.contains("wing") || name.contains("flap") || name.contains("fly") || name.contains("arm");
                    // The substring tests also pick up any field whose name contains arm or fly.
                    // Names containing progress, speed or power are left to the earlier passes.
                    if (isWingOrFlap && !name.contains("progress") && !name.contains("speed") && !name.contains("power")) {
                        try {
                            field.setAccessible(true);
                            float newVal;
                            float oldVal;
                            if (isAirborne) {
                                // Oscillate angle/rotation using sin(tickCount * speed)
                                float speed = 0.4f;
                                if (player.getDeltaMovement().y < -0.05) {
                                    speed = (float) (0.4 + Math.abs(player.getDeltaMovement().y) * 1.5);
                                }
                                // Airborne values are a sine of the player's tick with amplitude
                                // 0.6 at 0.4 radians per tick, about 16 ticks per cycle; falling
                                // at -0.5 raises the rate to 0.4 + 0.75 = 1.15. The old value is
                                // the same sine one tick earlier, so interpolation stays smooth.
                                newVal = (float) Math.sin((double) player.tickCount * speed) * 0.6f;
                                oldVal = (float) Math.sin((double) (player.tickCount - 1) * speed) * 0.6f;
                            } else {
                                // On the ground the value decays by 20 percent per tick and snaps
                                // to 0 below 0.01, for example 0.6, 0.48, 0.384. The old field
                                // gets the value from before the decay.
                                float currentVal = field.getFloat(mobEntity);
                                newVal = currentVal * 0.8f;
                                if (Math.abs(newVal) < 0.01f) newVal = 0.0f;
                                oldVal = currentVal;
                            }
                            field.setFloat(mobEntity, newVal);
                            
                            // Prev or old field sync (prevXxx or oXxx)
                            Field prevField = fieldMap.get("prev" + name);
                            if (prevField == null) prevField = fieldMap.get("o" + name);
                            if (prevField != null && prevField.getType() == float.class) {
                                prevField.setAccessible(true);
                                prevField.setFloat(mobEntity, oldVal);
                            }
                        } catch (Exception ignored) {}
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Only players that the Pre hook did not swap for a mob get the effect here. This includes
        // the de-morph effect, because the morph id has already been removed by then.
        Player player = event.getEntity();
        String morphEntityId = activeMorphs.get(player.getUUID());
        if (morphEntityId == null || morphEntityId.isEmpty() || morphEntityId.startsWith("player:")) {
            renderMorphVFX(player, event.getPoseStack(), event.getMultiBufferSource(), event.getPartialTick());
        }
    }

    private static void renderMorphVFX(Player player, PoseStack poseStack, MultiBufferSource bufferSource, float partialTick) {
        // Nothing is drawn unless a morph packet recently stored an effect for this player.
        MorphEffect effect = activeEffects.get(player.getUUID());
        if (effect == null) return;

        long now = System.currentTimeMillis();
        float totalDuration = 1200f; // 1.2 seconds duration
        // t is the fraction of the 1.2 s that has elapsed; once it passes 1, the entry is removed
        // on the next draw. Example at 600 ms: t = 0.5, easeOutCubic = 0.875, easeOutQuart =
        // 0.9375 and alpha = 0.55 × 0.75 = 0.4125.
        float t = (now - effect.startTime) / totalDuration;

        if (t > 1.0f) {
            activeEffects.remove(player.getUUID());
            return;
        }

        // Cubic easing out for expansion and dissipation
        float easeOutCubic = 1.0f - (float)Math.pow(1.0f - t, 3.0);
        float easeOutQuart = 1.0f - (float)Math.pow(1.0f - t, 4.0);
        
        float r, g, b;
        // Colours ramp linearly with t: de-morph goes from (0.8, 0.1, 1.0) to (1.0, 0.75, 0.1),
        // and morph from (0.1, 0.6, 1.0) to (0.2, 1.0, 0.7).
        if (effect.isDemorph) {
            // Purple to orange transition
            r = 0.8f + 0.2f * t;
            g = 0.1f + 0.65f * t;
            b = 1.0f - 0.9f * t; // Fade out blue
        } else {
            // Turquoise/Cyan glowing burst
            r = 0.1f + 0.1f * t;
            g = 0.6f + 0.4f * t;
            b = 1.0f - 0.3f * t; // Keep blue high for crisp cyan-neon look
        }

        float alpha = 0.55f * (1.0f - t * t); // Soft, smooth fade out curve
        // Every piece goes into the one lightning buffer, which takes only position and colour and
        // draws quads, so each helper emits four vertices per quad.
        VertexConsumer builder = bufferSource.getBuffer(RenderType.lightning());

        float feetY = 0.02f;

        // Core glowing morph-aura sphere
        float sphereRadius = 0.1f + 1.9f * easeOutCubic;
        // The sphere grows from radius 0.1 to 2.0, fast at first; at t = 0.5 its radius is 1.7625.
        // It has 16 × 16 = 256 quads at 0.6 of the base alpha.
        drawSphere(poseStack, builder, sphereRadius, 16, 16, r, g, b, alpha * 0.6f);

        // Animated shockwaves / portal rings on the ground
        float ring1Radius = 0.2f + 2.4f * easeOutQuart;
        // The outer ring expands from 0.2 to 2.6 and fades faster than the rest through the extra
        // (1 - t) factor. The two inner rings keep fixed radii, and their rotation offsets have
        // opposite signs.
        float ringAlpha = alpha * (1.0f - t) * 1.5f;
        drawRing(poseStack, builder, ring1Radius, feetY, 0.05f, 24, r, g, b, ringAlpha, t * 8.0f);

        float ring2Radius = 0.9f;
        drawRing(poseStack, builder, ring2Radius, feetY, 0.04f, 24, r, g, b, alpha * 1.3f, t * 4.0f);

        float ring3Radius = 0.7f;
        drawRing(poseStack, builder, ring3Radius, feetY, 0.02f, 20, r, g, b, alpha * 1.0f, -t * 6.0f);

        // Rotating cross of energy bars at feet
        drawFlatBar(poseStack, builder, 1.3f, 0.04f, feetY, r, g, b, alpha * 1.2f, t * 3.0f);
        // The second bar is the first turned by a quarter turn, which forms a cross 1.3 long that
        // rotates 3 radians over the effect.
        drawFlatBar(poseStack, builder, 1.3f, 0.04f, feetY, r, g, b, alpha * 1.2f, t * 3.0f + (float)Math.PI / 2.0f);

        // Six rotating ascending energy columns
        int numMotes = 6;
        float moteHeight = 2.4f * easeOutCubic;
        float moteAlpha = alpha * 1.4f;
        for (int i = 0; i < numMotes; i++) {
            // The six columns start 60 degrees apart on a 0.75 circle and turn 3.5 radians in
            // total while rising to 2.4 blocks.
            double moteAngle = (2.0 * Math.PI * i / numMotes) + t * 3.5f;
            float moteX = (float)Math.cos(moteAngle) * 0.75f;
            float moteZ = (float)Math.sin(moteAngle) * 0.75f;
            drawVerticalBeam(poseStack, builder, moteX, moteZ, 0.16f, moteHeight, r, g, b, moteAlpha);
        }
    }

    private static void drawSphere(PoseStack poseStack, VertexConsumer builder, float radius, int latitudes, int longitudes, float r, float g, float b, float a) {
        // Each quad spans one latitude band and one longitude slice. The math z axis is written as
        // world y and raised by 1.0, so the sphere is centred one block above the origin. Vertices
        // are transformed by the pose matrix here because they are added in raw coordinates.
        Matrix4f matrix = poseStack.last().pose();
        
        for (int i = 0; i < latitudes; i++) {
            // Latitudes run from -π/2 at the bottom pole to π/2 at the top, and with 16 bands each
            // covers π/16.
            double lat0 = Math.PI * (-0.5 + (double) i / latitudes);
            double z0 = Math.sin(lat0);
            double zr0 = Math.cos(lat0);

            double lat1 = Math.PI * (-0.5 + (double) (i + 1) / latitudes);
            double z1 = Math.sin(lat1);
            double zr1 = Math.cos(lat1);

            for (int j = 0; j < longitudes; j++) {
                double lng0 = 2.0 * Math.PI * j / longitudes;
                double x0 = Math.cos(lng0);
                double y0 = Math.sin(lng0);

                double lng1 = 2.0 * Math.PI * (j + 1) / longitudes;
                double x1 = Math.cos(lng1);
                double y1 = Math.sin(lng1);

                // Draw quad vertices
                float v1x = (float)(x0 * zr0) * radius;
                float v1y = (float)(y0 * zr0) * radius;
                float v1z = (float)z0 * radius;
                Vector4f p1 = new Vector4f(v1x, v1z + 1.0f, v1y, 1.0f).mul(matrix);
                builder.addVertex(p1.x(), p1.y(), p1.z()).setColor(r, g, b, a);

                float v2x = (float)(x1 * zr0) * radius;
                float v2y = (float)(y1 * zr0) * radius;
                float v2z = (float)z0 * radius;
                Vector4f p2 = new Vector4f(v2x, v2z + 1.0f, v2y, 1.0f).mul(matrix);
                builder.addVertex(p2.x(), p2.y(), p2.z()).setColor(r, g, b, a);

                float v3x = (float)(x1 * zr1) * radius;
                float v3y = (float)(y1 * zr1) * radius;
                float v3z = (float)z1 * radius;
                Vector4f p3 = new Vector4f(v3x, v3z + 1.0f, v3y, 1.0f).mul(matrix);
                builder.addVertex(p3.x(), p3.y(), p3.z()).setColor(r, g, b, a);

                float v4x = (float)(x0 * zr1) * radius;
                float v4y = (float)(y0 * zr1) * radius;
                float v4z = (float)z1 * radius;
                Vector4f p4 = new Vector4f(v4x, v4z + 1.0f, v4y, 1.0f).mul(matrix);
                builder.addVertex(p4.x(), p4.y(), p4.z()).setColor(r, g, b, a);
            }
        }
    }

    private static void drawRing(PoseStack poseStack, VertexConsumer builder, float radius, float y, float thickness, int segments, float r, float g, float b, float a, float rotationOffset) {
        // Each segment is a vertical strip of the given thickness centred at height y, so the ring
        // is a thin band standing on its edge around the origin; rotationOffset turns the segment
        // boundaries.
        Matrix4f matrix = poseStack.last().pose();
        float halfThickness = thickness / 2.0f;

        for (int i = 0; i < segments; i++) {
            double angle0 = 2.0 * Math.PI * i / segments + rotationOffset;
            float x0 = (float)Math.cos(angle0) * radius;
            float z0 = (float)Math.sin(angle0) * radius;

            double angle1 = 2.0 * Math.PI * (i + 1) / segments + rotationOffset;
            float x1 = (float)Math.cos(angle1) * radius;
            float z1 = (float)Math.sin(angle1) * radius;

            // 4 vertices per segment quad (lower edge, then upper edge)
            Vector4f p1 = new Vector4f(x0, y - halfThickness, z0, 1.0f).mul(matrix);
            builder.addVertex(p1.x(), p1.y(), p1.z()).setColor(r, g, b, a);

            Vector4f p2 = new Vector4f(x1, y - halfThickness, z1, 1.0f).mul(matrix);
            builder.addVertex(p2.x(), p2.y(), p2.z()).setColor(r, g, b, a);

            Vector4f p3 = new Vector4f(x1, y + halfThickness, z1, 1.0f).mul(matrix);
            builder.addVertex(p3.x(), p3.y(), p3.z()).setColor(r, g, b, a);

            Vector4f p4 = new Vector4f(x0, y + halfThickness, z0, 1.0f).mul(matrix);
            builder.addVertex(p4.x(), p4.y(), p4.z()).setColor(r, g, b, a);
        }
    }

    /**
     * Draws a horizontal rectangle centred on the origin and turned about the vertical axis by the
     * standard 2D rotation. For example, at rotation π/2 the corner (0.65, -0.02) maps to (0.02,
     * 0.65).
     */
    private static void drawFlatBar(PoseStack poseStack, VertexConsumer builder, float length, float width, float y, float r, float g, float b, float a, float rotation) {
        Matrix4f matrix = poseStack.last().pose();
        float cos = (float)Math.cos(rotation);
        float sin = (float)Math.sin(rotation);

        float halfL = length / 2.0f;
        float halfW = width / 2.0f;

        // Unrotated corner coordinates
        float[][] corners = {
            {-halfL, -halfW},
            {halfL, -halfW},
            {halfL, halfW},
            {-halfL, halfW}
        };

        Vector4f[] rotated = new Vector4f[4];
        for (int i = 0; i < 4; i++) {
            float rx = corners[i][0] * cos - corners[i][1] * sin;
            float rz = corners[i][0] * sin + corners[i][1] * cos;
            rotated[i] = new Vector4f(rx, y, rz, 1.0f).mul(matrix);
        }

        builder.addVertex(rotated[0].x(), rotated[0].y(), rotated[0].z()).setColor(r, g, b, a);
        builder.addVertex(rotated[1].x(), rotated[1].y(), rotated[1].z()).setColor(r, g, b, a);
        builder.addVertex(rotated[2].x(), rotated[2].y(), rotated[2].z()).setColor(r, g, b, a);
        builder.addVertex(rotated[3].x(), rotated[3].y(), rotated[3].z()).setColor(r, g, b, a);
    }

    private static void drawVerticalBeam(PoseStack poseStack, VertexConsumer builder, float x, float z, float width, float height, float r, float g, float b, float a) {
        Matrix4f matrix = poseStack.last().pose();
        float dist = (float)Math.sqrt(x * x + z * z);
        // A point within 0.01 of the axis has no outward direction, so no beam is drawn there; the
        // columns at radius 0.75 never hit this case.
        if (dist < 0.01f) return;

        // (nx, nz) is the tangent to the circle at (x, z), scaled to half the width, so the beam's
        // face points outward from the centre; at width 0.16 each side reaches 0.08.
        float nx = -z / dist * (width / 2.0f);
        float nz = x / dist * (width / 2.0f);

        // Front quad
        Vector4f p1 = new Vector4f(x - nx, 0.0f, z - nz, 1.0f).mul(matrix);
        builder.addVertex(p1.x(), p1.y(), p1.z()).setColor(r, g, b, a);

        Vector4f p2 = new Vector4f(x + nx, 0.0f, z + nz, 1.0f).mul(matrix);
        builder.addVertex(p2.x(), p2.y(), p2.z()).setColor(r, g, b, a);

        Vector4f p3 = new Vector4f(x + nx, height, z + nz, 1.0f).mul(matrix);
        builder.addVertex(p3.x(), p3.y(), p3.z()).setColor(r, g, b, a);

        Vector4f p4 = new Vector4f(x - nx, height, z - nz, 1.0f).mul(matrix);
        builder.addVertex(p4.x(), p4.y(), p4.z()).setColor(r, g, b, a);
    }

    @SubscribeEvent
    public void onRenderGuiPost(RenderGuiEvent.Post event) {
        // The bar shows only for mob morphs whose id is in the table below; other mobs and player
        // morphs return before drawing.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;

        String morphEntityId = activeMorphs.get(mc.player.getUUID());
        if (morphEntityId == null || morphEntityId.isEmpty() || morphEntityId.startsWith("player:")) return;

        String abilityName = "";
        long cooldownMs = 0; // Base cooldown milliseconds

        // Cooldown lengths are constants per morph id. The creeper has none, so its bar is always
        // full.
        if (morphEntityId.equals("minecraft:creeper")) {
            abilityName = I18n.get("ability.mivorix.explosion");
            cooldownMs = 0;
        } else if (morphEntityId.equals("minecraft:blaze")) {
            abilityName = I18n.get("ability.mivorix.flamethrower");
            cooldownMs = 1500;
        } else if (morphEntityId.equals("minecraft:ghast")) {
            abilityName = I18n.get("ability.mivorix.fireball");
            cooldownMs = 4000;
        } else if (morphEntityId.equals("minecraft:enderman") || morphEntityId.equals("minecraft:endermite")) {
            abilityName = I18n.get("ability.mivorix.teleport");
            cooldownMs = 1000;
        } else if (morphEntityId.equals("minecraft:sheep")) {
            abilityName = I18n.get("ability.mivorix.eat_grass");
            cooldownMs = 1500;
        } else if (morphEntityId.equals("minecraft:rabbit")) {
            abilityName = I18n.get("ability.mivorix.super_jump");
            cooldownMs = 2000;
        }

        if (abilityName.isEmpty()) {
            return;
        }

        // lastAbilityUseTime starts at 0, so before any use or sync the elapsed time is huge and
        // the fade check below hides the bar. Example for the blaze: a use 750 ms ago gives
        // progress 0.5.
        long timeSinceUse = System.currentTimeMillis() - lastAbilityUseTime;
        float progress = cooldownMs > 0 ? Math.min(1.0f, (float)timeSinceUse / cooldownMs) : 1.0f;
        float alpha = 1.0f;

        // Once ready, the bar stays fully visible for 2 s, fades over the next 1 s and is hidden
        // after 3 s; at 2500 ms past ready, alpha is 0.5.
        if (progress >= 1.0f) {
            long overTime = timeSinceUse - cooldownMs;
            if (overTime >= 3000) {
                return; // Fully fade out completely after 3 seconds of being ready
            } else if (overTime >= 2000) {
                // Fade out linearly during the last 1000ms (1-second fade-out transition)
                alpha = 1.0f - (float)(overTime - 2000) / 1000.0f;
            }
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        // Minimalist progress bar on the right of the hotbar
        int barWidth = 81;
        int barHeight = 1;
        int barY = screenHeight - 49;
        int rightX = screenWidth / 2 + 50;

        // Draw background track (very thin, low-alpha base line)
        int baseAlpha = (int)(40 * alpha);
        // Colours are ARGB ints, so the scaled alpha is shifted into the top byte over a white
        // base.
        int trackColor = (baseAlpha << 24) | 0xFFFFFF;
        graphics.fill(rightX - barWidth / 2, barY, rightX + barWidth / 2, barY + barHeight, trackColor);

        // Draw progress track
        int fillWidth = (int)(barWidth * progress);
        if (fillWidth > 0) {
            int fillHalf = fillWidth / 2;
            int fillColor;
            if (progress >= 1.0f) {
                int energyAlpha = (int)(220 * alpha);
                fillColor = (energyAlpha << 24) | 0x00FFBB; // Bright cyan when ready
            } else {
                int progressAlpha = (int)(200 * alpha);
                fillColor = (progressAlpha << 24) | 0xFFFFFF;
            }
            graphics.fill(rightX - fillHalf, barY, rightX + fillHalf, barY + barHeight, fillColor);
        }

        // Draw ability name text when ready
        if (progress >= 1.0f) {
            // The § codes turn the key name green and the ability name white; the label sits 10
            // pixels above the bar and fades with it.
            String text = "§a[" + abilityKey.getTranslatedKeyMessage().getString() + "] §f" + abilityName; // Green key, white text
            int labelAlpha = (int)(230 * alpha);
            int textColor = (labelAlpha << 24) | 0xFFFFFF;
            graphics.drawCenteredString(mc.font, text, rightX, barY - 10, textColor);
        }
    }
}
