/*
 * Sets up the mod's common side: the two items, the entity-id data component, the morph attachment
 * and six network payloads, plus game-event listeners. A player kill gives the killer a head
 * tagged with the victim's id. Every server tick recounts each player's heads, resends the count
 * only when it changed, and applies the passive traits of the current morph. Morph requests are
 * checked against the head count, stored in the attachment and broadcast. Ability requests pass a
 * per-player cooldown. The three static maps (sent counts, last ability use, and one sample entity
 * per level and id) are shared across these handlers.
 */
package com.mivorix;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Common entry: registrations, heads from kills, the server side of morphs and abilities.
 */
@Mod(MivoRix.MODID)
public class MivoRix {
    /**
     * This id is the namespace of every registry entry and payload set up here.
     */
    public static final String MODID = "mivorix";

    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    private static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(MODID);
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MODID);

    public static final DeferredItem<BookMorphItem> MORPH_BOOK = ITEMS.register("morph_book",
            () -> new BookMorphItem(new Item.Properties().stacksTo(1)));
    public static final DeferredItem<MobHeadItem> MOB_HEAD = ITEMS.register("mob_head",
            () -> new MobHeadItem(new Item.Properties()));
    /**
     * Stores the entity id on a head stack. It is persistent so it saves with the item, and
     * network-synchronized so clients can read it.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> ENTITY_TYPE_COMPONENT =
            COMPONENTS.registerComponentType("entity_type",
                    builder -> builder.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));
    /**
     * The player's morph id, where the default "" means unmorphed. Its codec keeps it with saved
     * player data.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<String>> MORPH_TARGET = ATTACHMENTS.register(
            "morph_target", () -> AttachmentType.builder(() -> "").serialize(Codec.STRING).build());

    /**
     * Cooldowns in milliseconds of the active abilities, the same table the HUD draws.
     */
    private static final Map<String, Long> ABILITY_COOLDOWNS = Map.of("minecraft:creeper", 0L, "minecraft:blaze", 1500L,
            "minecraft:ghast", 4000L, "minecraft:enderman", 1000L, "minecraft:endermite", 1000L,
            "minecraft:sheep", 1500L, "minecraft:rabbit", 2000L);

    /**
     * The last head counts sent to each player, so `SyncKillsPayload` goes out only when the
     * counts change.
     */
    private static final Map<UUID, Map<String, Integer>> sentKills = new HashMap<>();
    /**
     * The time of each player's last ability use in milliseconds. A player with no entry counts as
     * 0, so their first use is never held back.
     */
    private static final Map<UUID, Long> lastAbilityUse = new HashMap<>();
    /**
     * Keyed weakly by level, so a level's cache entry can be dropped once the level is no longer
     * referenced elsewhere. Values are `Optional` so an id with no entity is cached as empty and
     * not looked up again.
     */
    private static final Map<Level, Map<String, Optional<Entity>>> sampleEntities = new WeakHashMap<>();

    public MivoRix(IEventBus modBus, Dist dist) {
        ITEMS.register(modBus);
        COMPONENTS.register(modBus);
        ATTACHMENTS.register(modBus);
        modBus.addListener(MivoRix::registerPayloads);
        NeoForge.EVENT_BUS.register(MivoRix.class);
        // Client-only setup runs only on the physical client.
        if (dist.isClient()) {
            MivoRixClient.init(modBus);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version shared by all six payloads. Two go client to server
        // (requests) and four go server to client (syncs and the soul effect).
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(MorphPackets.RequestMorphPayload.TYPE, MorphPackets.RequestMorphPayload.STREAM_CODEC,
                MorphPackets.RequestMorphPayload::handle);
        registrar.playToServer(MorphPackets.RequestAbilityPayload.TYPE, MorphPackets.RequestAbilityPayload.STREAM_CODEC,
                MorphPackets.RequestAbilityPayload::handle);
        registrar.playToClient(MorphPackets.SyncMorphPayload.TYPE, MorphPackets.SyncMorphPayload.STREAM_CODEC,
                MorphPackets.SyncMorphPayload::handle);
        registrar.playToClient(MorphPackets.SyncKillsPayload.TYPE, MorphPackets.SyncKillsPayload.STREAM_CODEC,
                MorphPackets.SyncKillsPayload::handle);
        registrar.playToClient(MorphPackets.SyncCooldownPayload.TYPE, MorphPackets.SyncCooldownPayload.STREAM_CODEC,
                MorphPackets.SyncCooldownPayload::handle);
        registrar.playToClient(MorphPackets.SoulAbsorbPayload.TYPE, MorphPackets.SoulAbsorbPayload.STREAM_CODEC,
                MorphPackets.SoulAbsorbPayload::handle);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Heads drop only for server-side deaths whose damage source has a `ServerPlayer` as its
        // causing entity.
        if (victim.level().isClientSide() || !(event.getSource().getEntity() instanceof ServerPlayer killer)) return;
        ItemStack head = new ItemStack(MOB_HEAD.get());
        // Example: a zombie gives "minecraft:zombie", and a player named Steve gives
        // "player:Steve", which is also the key format used by `countHeads` and the morph checks.
        head.set(ENTITY_TYPE_COMPONENT.get(), victim instanceof Player player ? "player:" + player.getGameProfile().getName()
                : BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()).toString());
        // If the inventory has no room, the head is dropped at the killer instead of being lost.
        if (!killer.getInventory().add(head)) {
            killer.drop(head, false);
        }
        // The effect starts at the victim's mid-height and is sent to the killer and to everyone
        // tracking the killer.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(killer, new MorphPackets.SoulAbsorbPayload(
                victim.getX(), victim.getY() + victim.getBbHeight() / 2.0, victim.getZ(), killer.getUUID()));
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer joined)) return;
        // Forgetting the last-sent counts makes the first tick after joining resend them.
        sentKills.remove(joined.getUUID());
        // The joining player learns every current morph, since the broadcast in
        // `handleMorphRequest` happened before they joined.
        for (ServerPlayer other : joined.server.getPlayerList().getPlayers()) {
            if (!other.getData(MORPH_TARGET).isEmpty()) {
                PacketDistributor.sendToPlayer(joined, syncMorph(other));
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Map<String, Integer> kills = countHeads(player);
        // On the first tick, `get` returns null, so the comparison fails and the counts are sent.
        // After that, any changed id or count triggers a resend.
        if (!kills.equals(sentKills.get(player.getUUID()))) {
            sentKills.put(player.getUUID(), kills);
            PacketDistributor.sendToPlayer(player, new MorphPackets.SyncKillsPayload(kills));
        }
        grantPassiveAbilities(player, player.getData(MORPH_TARGET));
    }

    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player) {
            // A morph id that isn't a registered entity type, such as "" or a "player:" id, leaves
            // the player's size unchanged.
            entityType(player.getData(MORPH_TARGET)).ifPresent(type -> event.setNewSize(type.getDimensions()));
        }
    }

    /**
     * The heads in the inventory, counted per entity type id (or "player:" and the name).
     */
    private static Map<String, Integer> countHeads(Player player) {
        // Counts merge across stacks: stacks of 2 and 1 zombie heads give "minecraft:zombie" → 3.
        Map<String, Integer> kills = new HashMap<>();
        Inventory inventory = player.getInventory();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            // Stacks that aren't heads, and heads with no id or an empty id, are not counted.
            String id = stack.is(MOB_HEAD.get()) ? stack.get(ENTITY_TYPE_COMPONENT.get()) : null;
            if (id != null && !id.isEmpty()) {
                kills.merge(id, stack.getCount(), Integer::sum);
            }
        }
        return kills;
    }

    /**
     * Checks the same rule as MorphScreen.onMorphClick; an empty target demorphs.
     */
    public static void handleMorphRequest(ServerPlayer player, String target) {
        // An empty target demorphs and skips the head checks.
        if (!target.isEmpty()) {
            int heads = countHeads(player).getOrDefault(target, 0);
            if (target.startsWith("player:")) {
                // A player morph needs 3 heads of that name.
                if (heads < 3) return;
            } else {
                Optional<EntityType<?>> type = entityType(target);
                // A mob morph needs a registered type that has default attributes, plus 2 heads,
                // or 3 when its base max health is over 500. Example: a type with max health 20
                // needs 2.
                if (type.isEmpty() || !DefaultAttributes.hasSupplier(type.get())
                        || heads < (getMaxHealth(type.get()) > 500.0 ? 3 : 2)) return;
            }
        }
        player.setData(MORPH_TARGET, target);
        // Triggers `onEntitySize`, so the new morph's hitbox applies right away.
        player.refreshDimensions();
        // Flight granted by a flying morph is taken back when the new target doesn't fly. Creative
        // and spectator players keep their own flight.
        if (!isFlyingEntity(player.level(), target) && !player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }
        // Cleared on every morph change because the iron golem passive sets it to 1.0 each tick.
        player.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(0.0);
        PacketDistributor.sendToAllPlayers(syncMorph(player));
    }

    private static MorphPackets.SyncMorphPayload syncMorph(ServerPlayer player) {
        String target = player.getData(MORPH_TARGET);
        // For a player morph, the profile of the named player is attached only if that player is
        // online; otherwise the payload carries an empty `Optional`.
        ServerPlayer named = target.startsWith("player:")
                ? player.server.getPlayerList().getPlayerByName(target.substring("player:".length())) : null;
        return new MorphPackets.SyncMorphPayload(player.getUUID(), target,
                Optional.ofNullable(named).map(Player::getGameProfile));
    }

    /**
     * Fires the active ability of the player's morph, once its cooldown has run out.
     */
    public static void handleAbilityRequest(ServerPlayer player) {
        String target = player.getData(MORPH_TARGET);
        // Morphs without an entry in the cooldown table have no active ability, so the request
        // does nothing.
        Long cooldown = ABILITY_COOLDOWNS.get(target);
        long now = System.currentTimeMillis();
        // Example: ghast cooldown 4000, last use at 10000, now 13000. The gap is 3000 < 4000, so
        // the request is ignored; at 14000 it goes through. The creeper's 0 never blocks. The
        // last-use time is shared by all morphs.
        if (cooldown == null || now - lastAbilityUse.getOrDefault(player.getUUID(), 0L) < cooldown) return;
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        // Projectiles start one block ahead of the eyes along the look direction, not inside the
        // player.
        Vec3 eyes = player.getEyePosition().add(look);
        switch (target) {
            // A power-3 explosion at the player's feet, with the player as its source.
            case "minecraft:creeper" -> level.explode(player, player.getX(), player.getY(), player.getZ(), 3.0F,
                    Level.ExplosionInteraction.MOB);
            case "minecraft:blaze" -> {
                // Three small fireballs, each with its x and z direction jittered by a triangle
                // distribution around 0 with spread 0.1.
                for (int i = 0; i < 3; i++) {
                    SmallFireball fireball = new SmallFireball(level, player, look.add(
                            player.getRandom().triangle(0.0, 0.1), 0.0, player.getRandom().triangle(0.0, 0.1)));
                    fireball.setPos(eyes.x, eyes.y, eyes.z);
                    level.addFreshEntity(fireball);
                }
            }
            case "minecraft:ghast" -> {
                // The large fireball's explosion power is 1.
                LargeFireball fireball = new LargeFireball(level, player, look, 1);
                fireball.setPos(eyes.x, eyes.y, eyes.z);
                level.addFreshEntity(fireball);
            }
            case "minecraft:enderman", "minecraft:endermite" -> {
                // Moves 8 blocks horizontally along the look direction, keeping the player's y.
                Vec3 destination = player.position().add(look.x * 8.0, 0.0, look.z * 8.0);
                player.teleportTo(destination.x, destination.y, destination.z);
            }
            case "minecraft:sheep" -> {
                BlockPos below = player.blockPosition().below();
                // Without grass below, this returns before the use is recorded, so no cooldown
                // starts.
                if (!level.getBlockState(below).is(Blocks.GRASS_BLOCK)) return;
                level.setBlockAndUpdate(below, Blocks.DIRT.defaultBlockState());
                // Restores 2 hunger points, with a saturation modifier of 0.1.
                player.getFoodData().eat(2, 0.1F);
            }
            case "minecraft:rabbit" -> {
                player.setDeltaMovement(player.getDeltaMovement().x, 1.2, player.getDeltaMovement().z);
                // Marks the player so the new velocity is sent to the client.
                player.hurtMarked = true;
            }
        }
        lastAbilityUse.put(player.getUUID(), now);
        // The full cooldown is sent as both values, which starts the HUD bar from full.
        PacketDistributor.sendToPlayer(player, new MorphPackets.SyncCooldownPayload(cooldown, cooldown));
    }

    /**
     * Grants each tick what the book lists for the morph's mob.
     */
    private static void grantPassiveAbilities(ServerPlayer player, String target) {
        // Unmorphed players and player morphs get no passive traits.
        if (target.isEmpty() || target.startsWith("player:")) return;
        Level level = player.level();
        // `mayfly` is only set when it is missing, so abilities aren't resent every tick.
        // `handleMorphRequest` takes it away again.
        if (isFlyingEntity(level, target) && !player.getAbilities().mayfly) {
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        }
        // Pushing against a wall gives an upward speed of 0.2 each tick, which makes the player
        // climb.
        if (isClimbingEntity(level, target) && player.horizontalCollision) {
            player.setDeltaMovement(player.getDeltaMovement().x, 0.2, player.getDeltaMovement().z);
        }
        if (isFireImmuneEntity(level, target)) {
            addEffect(player, MobEffects.FIRE_RESISTANCE);
        }
        // While wet, the player takes 1 drown damage every tick.
        if (isWaterSensitiveEntity(level, target) && player.isInWaterRainOrBubble()) {
            player.hurt(player.damageSources().drown(), 1.0F);
        }
        if (isAquaticEntity(level, target)) {
            addEffect(player, MobEffects.WATER_BREATHING);
            if (target.equals("minecraft:dolphin")) addEffect(player, MobEffects.DOLPHINS_GRACE);
        }
        // The player burns for 8 seconds when it is day, they are dry, and the sky is visible from
        // their block.
        if (isSunSensitiveEntity(level, target) && level.isDay() && !player.isInWaterRainOrBubble()
                && level.canSeeSky(player.blockPosition())) {
            player.igniteForSeconds(8.0F);
        }
        if (target.equals("minecraft:chicken")) {
            addEffect(player, MobEffects.SLOW_FALLING);
            // Resetting fall distance every tick removes fall damage.
            player.resetFallDistance();
        } else if (target.equals("minecraft:iron_golem")) {
            addEffect(player, MobEffects.DAMAGE_BOOST);
            // Set to 1.0 every tick while an iron golem; reset to 0 on the next morph change.
            player.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        }
    }

    private static void addEffect(ServerPlayer player, Holder<MobEffect> effect) {
        // Effects last 40 ticks and are re-added every tick, so they last as long as the morph and
        // run out about 2 s after it ends. Amplifier 0, not ambient, no visible particles.
        player.addEffect(new MobEffectInstance(effect, 40, 0, false, false));
    }

    private static Optional<EntityType<?>> entityType(String id) {
        // Ids not found in the entity-type registry give an empty result.
        return BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(id));
    }

    /**
     * The default max health attribute of the type, 0 for a type without attributes.
     */
    @SuppressWarnings("unchecked")
    public static double getMaxHealth(EntityType<?> type) {
        // The cast to a living type is only reached when a default attribute supplier exists for
        // the type.
        return DefaultAttributes.hasSupplier(type)
                ? DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) type).getBaseValue(Attributes.MAX_HEALTH)
                : 0.0;
    }

    /**
     * One entity per level and id, made by the id's type, that the predicates below look at.
     */
    private static Entity sample(Level level, String id) {
        // A null level gives no sample, so every predicate below returns false.
        if (level == null) return null;
        // The first call per level and id creates the entity and caches it, and later calls reuse
        // it. The sample is never added to the world; the predicates only inspect its class and
        // flags.
        return sampleEntities.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(id, key -> entityType(key).map(type -> (Entity) type.create(level))).orElse(null);
    }

    public static boolean isFlyingEntity(Level level, String id) {
        Entity entity = sample(level, id);
        return entity instanceof FlyingMob || entity instanceof FlyingAnimal || entity instanceof Bat;
    }

    public static boolean isClimbingEntity(Level level, String id) {
        return sample(level, id) instanceof Spider;
    }

    public static boolean isFireImmuneEntity(Level level, String id) {
        Entity entity = sample(level, id);
        return entity != null && entity.fireImmune();
    }

    public static boolean isWaterSensitiveEntity(Level level, String id) {
        return sample(level, id) instanceof LivingEntity living && living.isSensitiveToWater();
    }

    public static boolean isAquaticEntity(Level level, String id) {
        return sample(level, id) instanceof WaterAnimal;
    }

    public static boolean isSunSensitiveEntity(Level level, String id) {
        Entity entity = sample(level, id);
        // Zombies other than husks, skeletons and phantoms burn, unless the sample is fire-immune.
        return (entity instanceof Zombie && !(entity instanceof Husk) || entity instanceof AbstractSkeleton
                || entity instanceof Phantom) && !entity.fireImmune();
    }
}
