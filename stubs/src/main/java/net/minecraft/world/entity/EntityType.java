// Stand-in for the game's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Bat> BAT = register("bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F, 6, false);
    public static final EntityType<Blaze> BLAZE = register("blaze", Blaze::new, MobCategory.MONSTER, 0.6F, 1.8F, 20, true);
    public static final EntityType<Cat> CAT = register("cat", Cat::new, MobCategory.CREATURE, 0.6F, 0.7F, 10, false);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, MobCategory.CREATURE, 0.4F, 0.7F, 4, false);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F, 20, false);
    public static final EntityType<Dolphin> DOLPHIN = register("dolphin", Dolphin::new, MobCategory.WATER_CREATURE, 0.9F, 0.6F, 10, false);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F, 40, false);
    public static final EntityType<Endermite> ENDERMITE = register("endermite", Endermite::new, MobCategory.MONSTER, 0.4F, 0.3F, 8, false);
    public static final EntityType<LargeFireball> FIREBALL = register("fireball", LargeFireball::new, MobCategory.MISC, 1.0F, 1.0F, 0, false);
    public static final EntityType<Fox> FOX = register("fox", Fox::new, MobCategory.CREATURE, 0.6F, 0.7F, 10, false);
    public static final EntityType<Ghast> GHAST = register("ghast", Ghast::new, MobCategory.MONSTER, 4.0F, 4.0F, 10, true);
    public static final EntityType<Husk> HUSK = register("husk", Husk::new, MobCategory.MONSTER, 0.6F, 1.95F, 20, false);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, 100, false);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, 0, false);
    public static final EntityType<Parrot> PARROT = register("parrot", Parrot::new, MobCategory.CREATURE, 0.5F, 0.9F, 6, false);
    public static final EntityType<Phantom> PHANTOM = register("phantom", Phantom::new, MobCategory.MONSTER, 0.9F, 0.5F, 20, false);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, MobCategory.CREATURE, 0.9F, 0.9F, 10, false);
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F, 20, false);
    public static final EntityType<Rabbit> RABBIT = register("rabbit", Rabbit::new, MobCategory.CREATURE, 0.4F, 0.5F, 3, false);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F, 8, false);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, 20, false);
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball", SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F, 0, false);
    public static final EntityType<Spider> SPIDER = register("spider", Spider::new, MobCategory.MONSTER, 1.4F, 0.9F, 16, false);
    public static final EntityType<Squid> SQUID = register("squid", Squid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F, 10, false);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F, 8, false);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, 20, false);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category,
            float width, float height, double maxHealth, boolean fireImmune) {
        // In this stub the dimensions keep only width and height, while the game's also carry an
        // eye height.
        EntityType<T> type = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id),
                new EntityType<>(factory, category, EntityDimensions.scalable(width, height), fireImmune));
        if (maxHealth > 0) DefaultAttributes.put(type, maxHealth);
        return type;
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public MobCategory getCategory() { return category; }

    public EntityDimensions getDimensions() { return dimensions; }

    public boolean fireImmune() { return fireImmune; }

    public String getDescriptionId() { return BuiltInRegistries.ENTITY_TYPE.getKey(this).toLanguageKey("entity"); }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return BuiltInRegistries.ENTITY_TYPE.getKey(this).toString(); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
