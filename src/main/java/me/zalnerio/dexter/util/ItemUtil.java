/*
 * Shortcut for an item with only a display name, built through ItemBuilder.
 */
package me.zalnerio.dexter.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ItemUtil {

    public static ItemStack createItem(Material material, String name) {
        return new ItemBuilder(material).name(name).build();
    }
}
