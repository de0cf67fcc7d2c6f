// Stand-in for the game's player inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;

    public int getContainerSize() { return items.size(); }

    public ItemStack getItem(int slot) { return items.get(slot); }

    public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /**
     * For a selected slot past the hotbar this returns that slot's item, while the game returns an
     * empty stack unless selected is 0 to 8.
     */
    public ItemStack getSelected() { return items.get(selected); }

    /**
     * Merges into stacks of the same item and components, then fills empty slots; what fits leaves the stack.
     */
    public boolean add(ItemStack stack) {
        for (ItemStack held : items) {
            if (ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            if (items.get(slot).isEmpty()) {
                ItemStack placed = stack.copy();
                placed.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                items.set(slot, placed);
                stack.shrink(placed.getCount());
            }
        }
        return stack.isEmpty();
    }
}
