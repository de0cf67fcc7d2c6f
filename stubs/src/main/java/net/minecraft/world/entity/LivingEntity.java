// Stand-in for the game's LivingEntity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.main.Main;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    public float yHeadRot, yHeadRotO, yBodyRot, yBodyRotO;
    public int swingTime;
    public InteractionHand swingingArm;
    public float attackAnim;
    public int hurtTime, deathTime;
    public int invulnerableTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public float getHealth() { return health; }

    /**
     * In this stub health is only capped at the maximum, while the game also clamps it at zero
     * from below.
     */
    public void setHealth(float health) { this.health = Math.min(health, getMaxHealth()); }

    public float getMaxHealth() { return (float) getAttribute(Attributes.MAX_HEALTH).getValue(); }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // This stub creates any attribute on demand, while the game returns null for an attribute
        // that the type lacks.
        return attributes.computeIfAbsent(attribute, key -> new AttributeInstance(key,
                DefaultAttributes.hasSupplier(getType())
                        ? DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) getType()).getBaseValue(key)
                        : key.value().getDefaultValue()));
    }

    public boolean addEffect(MobEffectInstance effect) {
        // In this stub a repeated effect replaces the old instance, while the game merges the two
        // and keeps the longer or stronger one.
        if (activeEffects.put(effect.getEffect(), effect) == null) Main.log("effect " + getName().getString() + " " + effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }

    public boolean isSensitiveToWater() { return false; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (health <= 0 || invulnerableTime > 0 || source.is("onFire") && (fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE))) {
            return false;
        }
        // In this stub every hit is refused for ten ticks, while the game sets twenty and, while
        // more than ten remain, still applies a larger hit's excess over the last one.
        invulnerableTime = 10;
        health -= amount;
        Main.log("hurt " + getName().getString() + " by " + source.type() + " " + amount + ", health " + health);
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        Main.log("death " + getName().getString() + (source.getEntity() == null ? "" : " killed by "
                + source.getEntity().getName().getString()));
        // A player comes back with full health where he stands; other entities leave the level.
        if (this instanceof Player) setHealth(getMaxHealth()); else discard();
    }

    @Override
    public void tick() {
        super.tick();
        if (invulnerableTime > 0) invulnerableTime--;
        activeEffects.values().removeIf(MobEffectInstance::tickDown);
    }
}
