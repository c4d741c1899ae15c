// Stand-in for Bukkit 1.8.8's org.bukkit.entity.HumanEntity (not the real Bukkit).
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.GameMode;
import org.bukkit.inventory.*;
import org.bukkit.permissions.Permissible;

/**
 * Unlike Bukkit's, this has no LivingEntity or AnimalTamer supertype.
 */
public interface HumanEntity extends Permissible, InventoryHolder {
    String getName();
    UUID getUniqueId();
    PlayerInventory getInventory();
    InventoryView openInventory(Inventory inventory);
    InventoryView getOpenInventory();
    void closeInventory();
    GameMode getGameMode();
    void setGameMode(GameMode mode);
}
