/*
 * Listens for clicks and closes on a player's open Menu, and also runs as a repeating task that
 * rebuilds menus. All three handlers work through Menu's static map of open menus. Once the
 * inventory matches, a click is cancelled and passed to the button at that slot; a close removes
 * the entry; run calls update on every auto-updating menu whose player is online.
 */
package me.zalnerio.dexter.util.menu;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Routes clicks in an open {@link Menu} to its buttons; as a task, rebuilds the open menus that
 * update themselves.
 */
public class MenuListener extends BukkitRunnable implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        Menu menu = Menu.getOpenMenus().get(player.getUniqueId());

        // The identity check ignores clicks in any other inventory the player has open while an
        // old entry remains.
        if (menu == null || event.getInventory() != menu.getInventory()) {
            return;
        }

        // Nothing can be taken out of a menu.
        event.setCancelled(true);

        // Clicks in the player's own inventory stay cancelled but reach no button, because those
        // slot numbers are not menu slots.
        if (event.getClickedInventory() != menu.getInventory()) {
            return;
        }

        // This is the Lombok getter for the map stored at open or last update, not the abstract
        // getButtons(Player).
        Button button = menu.getButtons().get(event.getSlot());
        if (button != null) {
            button.clicked(player, event.getSlot(), event.getClick());
        }
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Menu menu = Menu.getOpenMenus().get(event.getPlayer().getUniqueId());

        // The inventory check stops the closing of an unrelated inventory from dropping the entry.
        if (menu != null && event.getInventory() == menu.getInventory()) {
            Menu.getOpenMenus().remove(event.getPlayer().getUniqueId());
        }
    }

    @Override
    public void run() {
        for (Map.Entry<UUID, Menu> entry : Menu.getOpenMenus().entrySet()) {
            Player player = Bukkit.getPlayer(entry.getKey());

            // Entries of players who are not online are left in the map untouched.
            if (player != null && entry.getValue().isAutoUpdate()) {
                entry.getValue().update(player);
            }
        }
    }
}
