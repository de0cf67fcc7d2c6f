// Stand-in for the game's hunger.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void eat(int foodLevel, float saturationModifier) {
        this.foodLevel = Math.min(this.foodLevel + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + foodLevel * saturationModifier * 2.0F, this.foodLevel);
    }

    public int getFoodLevel() { return foodLevel; }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
}
