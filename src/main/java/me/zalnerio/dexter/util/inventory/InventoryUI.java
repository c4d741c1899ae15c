package me.zalnerio.dexter.util.inventory;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A one-page inventory of clickable items; {@link InventoryUIListener} hands each click in it to
 * the clicked item.
 */
public class InventoryUI implements InventoryHolder {

    /**
     * When true, every click in the inventory is cancelled, so no item can be taken out.
     */
    @Getter
    private final boolean locked;
    private final Inventory inventory;
    private final Map<Integer, AbstractClickableItem> items = new HashMap<>();

    public InventoryUI(String title, boolean locked, int rows) {
        this.locked = locked;
        this.inventory = Bukkit.createInventory(this, rows * 9, title);
    }

    public void setItem(int slot, AbstractClickableItem item) {
        items.put(slot, item);
        inventory.setItem(slot, item.getItemStack());
    }

    /**
     * Puts the item into the first free slot.
     */
    public void addItem(AbstractClickableItem item) {
        int slot = inventory.firstEmpty();
        if (slot != -1) {
            setItem(slot, item);
        }
    }

    public AbstractClickableItem getItem(int slot) {
        return items.get(slot);
    }

    /**
     * @return the inventory to open
     */
    public Inventory getCurrentPage() {
        return inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Getter
    public abstract static class AbstractClickableItem {

        private final ItemStack itemStack;

        public AbstractClickableItem(ItemStack itemStack) {
            this.itemStack = itemStack;
        }

        public abstract void onClick(InventoryClickEvent event);
    }

    /**
     * An item that only shows; clicking it does nothing.
     */
    public static class EmptyClickableItem extends AbstractClickableItem {

        public EmptyClickableItem(ItemStack itemStack) {
            super(itemStack);
        }

        @Override
        public void onClick(InventoryClickEvent event) {
        }
    }
}
