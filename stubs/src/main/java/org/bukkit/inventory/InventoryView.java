// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.InventoryView (not the real Bukkit): top + bottom inventory of a player.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();
    public abstract Inventory getBottomInventory();
    public abstract HumanEntity getPlayer();

    public String getTitle() { return getTopInventory().getTitle(); }

    // Raw view slot -> slot of the inventory it belongs to (bottom: 27 main slots, then the 9 hotbar slots).
    public int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        int slot = rawSlot - top;
        return slot < 27 ? slot + 9 : slot - 27;
    }
}
