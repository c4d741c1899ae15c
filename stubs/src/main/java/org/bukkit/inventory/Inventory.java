// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.Inventory (not the real Bukkit).
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.entity.HumanEntity;

public interface Inventory {
    int getSize();
    String getName();
    String getTitle();
    InventoryHolder getHolder();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    ItemStack[] getContents();
    void setContents(ItemStack[] items) throws IllegalArgumentException;
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
    int firstEmpty();
    void clear();
    List<HumanEntity> getViewers();
}
