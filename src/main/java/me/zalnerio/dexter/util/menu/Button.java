/*
 * Describes one menu slot for a given player. Subclasses supply name, lore and material.
 * getButtonItem turns these into a new ItemStack on every call, so each rebuild of a menu can show
 * different items for each viewer.
 */
package me.zalnerio.dexter.util.menu;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One slot of a {@link Menu}: the item it shows and what a click on it does.
 */
public abstract class Button {

    /**
     * A button that only fills a slot; clicking it does nothing.
     */
    public static Button placeholder(Material material, byte data, String name) {
        return new Button() {
            @Override
            public String getName(Player player) {
                return name;
            }

            @Override
            public List<String> getDescription(Player player) {
                // Null lore leaves the placeholder showing its name only.
                return null;
            }

            @Override
            public Material getMaterial(Player player) {
                return material;
            }

            @Override
            public byte getDamageValue(Player player) {
                return data;
            }
        };
    }

    public abstract String getName(Player player);

    public abstract List<String> getDescription(Player player);

    public abstract Material getMaterial(Player player);

    /**
     * Selects a block variant; Menu passes 7 for its grey pane. The default is 0.
     */
    public byte getDamageValue(Player player) {
        return 0;
    }

    /**
     * Does nothing by default, so buttons that only display need not override it.
     */
    public void clicked(Player player, int slot, ClickType clickType) {
    }

    public ItemStack getButtonItem(Player player) {
        // The amount is always one. Name and lore are read on each call, so they can reflect the
        // player's current state.
        ItemStack itemStack = new ItemStack(getMaterial(player), 1, getDamageValue(player));
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setDisplayName(getName(player));
        itemMeta.setLore(getDescription(player));
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }
}
