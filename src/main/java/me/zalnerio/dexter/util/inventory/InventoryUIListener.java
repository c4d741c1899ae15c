/*
 * Handles clicks in inventories whose holder is an InventoryUI. It cancels the click when that UI
 * is locked, and passes clicks in the UI's own slots to the item registered at that slot.
 */
package me.zalnerio.dexter.util.inventory;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryUIListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof InventoryUI)) {
            return;
        }

        InventoryUI inventoryUI = (InventoryUI) event.getInventory().getHolder();
        if (inventoryUI.isLocked()) {
            event.setCancelled(true);
        }

        // Clicks in the player's own inventory are still cancelled when locked, but reach no item,
        // because those slot numbers do not index the UI.
        if (event.getClickedInventory() == event.getInventory()) {
            InventoryUI.AbstractClickableItem item = inventoryUI.getItem(event.getSlot());
            if (item != null) {
                item.onClick(event);
            }
        }
    }
}
