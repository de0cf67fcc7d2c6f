// Stand-in for the game's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public GameProfile getGameProfile() { return gameProfile; }

    @Override
    public Component getName() { return Component.literal(gameProfile.getName()); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public void onUpdateAbilities() {
    }

    public FoodData getFoodData() { return foodData; }

    public boolean isCreative() { return abilities.instabuild; }

    /**
     * Always false in this stub, whereas the game's players report it from their game mode.
     */
    public boolean isSpectator() { return false; }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand always gives an empty stack here, while the game returns the offhand slot's
        // item.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? getMainHandItem() : super.getItemBySlot(slot);
    }

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(item);
        return item;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Main.log((actionBar ? "action bar: " : "chat: ") + message.getString());
    }
}
