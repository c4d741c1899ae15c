/*
 * Shows a chest inventory built from the slot-to-Button map a subclass gives for a player, and
 * records the menu as that player's open one in a shared static map. openMenu must run before
 * update, because update reuses the inventory openMenu creates. MenuListener reads the stored
 * buttons and inventory to route clicks, and removes the map entry when the menu closes.
 */
package me.zalnerio.dexter.util.menu;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * An inventory of {@link Button}s. {@link MenuListener} routes clicks to them, forgets the menu
 * when it is closed and rebuilds auto-updating menus every second.
 */
@Getter
public abstract class Menu {

    /**
     * The menu each player has open.
     */
    @Getter
    private static final Map<UUID, Menu> openMenus = new ConcurrentHashMap<>();

    /**
     * Empty slots get a grey pane.
     */
    @Setter
    private boolean placeholder;
    @Setter
    private boolean autoUpdate;

    /**
     * Holds the buttons from the last open or update; click routing reads this map, not a fresh
     * getButtons(Player).
     */
    private Map<Integer, Button> buttons = new HashMap<>();
    private Inventory inventory;

    public abstract String getTitle(Player player);

    public abstract Map<Integer, Button> getButtons(Player player);

    public void openMenu(Player player) {
        buttons = getButtons(player);
        // Rows follow the highest used slot. Slot 20 gives 20/9+1 = 3 rows, which is 27 slots; an
        // empty map gives one row; the size is capped at 54, six rows.
        int highestSlot = buttons.isEmpty() ? 0 : Collections.max(buttons.keySet());
        inventory = Bukkit.createInventory(null, Math.min(54, (highestSlot / 9 + 1) * 9), getTitle(player));
        fill(player);

        player.openInventory(inventory);
        // Replaces any menu already stored for this player.
        openMenus.put(player.getUniqueId(), this);
    }

    public void update(Player player) {
        buttons = getButtons(player);
        // Clearing first removes items from slots no longer in the new map and leaves them empty
        // for the placeholder pass.
        inventory.clear();
        fill(player);
    }

    private void fill(Player player) {
        buttons.forEach((slot, button) -> inventory.setItem(slot, button.getButtonItem(player)));

        if (placeholder) {
            // One pane serves every gap. The real buttons must be set first, so that only slots
            // still null get a pane.
            Button pane = Button.placeholder(Material.STAINED_GLASS_PANE, (byte) 7, " ");
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                if (inventory.getItem(slot) == null) {
                    inventory.setItem(slot, pane.getButtonItem(player));
                }
            }
        }
    }
}
