// Stand-in for Bukkit 1.8.8's org.bukkit.event.inventory.InventoryClickEvent (not the real Bukkit); no slot type/action.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final int rawSlot;
    private final int whichSlot;
    private final ClickType click;
    private boolean cancelled;

    /**
     * The slot within the clicked inventory is worked out here from the raw slot through the view,
     * rather than passed in as in Bukkit.
     */
    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click) {
        super(view);
        this.rawSlot = rawSlot;
        this.whichSlot = view.convertSlot(rawSlot);
        this.click = click;
    }

    public HumanEntity getWhoClicked() { return getView().getPlayer(); }
    public int getSlot() { return whichSlot; }
    public int getRawSlot() { return rawSlot; }
    public ClickType getClick() { return click; }

    public Inventory getClickedInventory() {
        if (rawSlot < 0) return null;
        return rawSlot < getView().getTopInventory().getSize() ? getView().getTopInventory() : getView().getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        Inventory clicked = getClickedInventory();
        return clicked == null ? null : clicked.getItem(whichSlot);
    }

    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override public HandlerList getHandlers() { return handlers; }
    public static HandlerList getHandlerList() { return handlers; }
}
