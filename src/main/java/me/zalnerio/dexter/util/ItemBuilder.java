/*
 * Builds an ItemStack in steps. The constructor takes the item's meta once, each setter changes
 * that one meta object and returns the builder so calls chain, and build writes the meta back onto
 * the stack. Nothing reaches the stack until build, and build returns the same stack object each
 * time it is called.
 */
package me.zalnerio.dexter.util;

import java.util.ArrayList;
import java.util.List;

import me.zalnerio.dexter.rank.Rank;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ItemBuilder {

    private final ItemStack itemStack;
    private final ItemMeta itemMeta;

    public ItemBuilder(Material material) {
        this.itemStack = new ItemStack(material);
        this.itemMeta = itemStack.getItemMeta();
    }

    public ItemBuilder name(String name) {
        itemMeta.setDisplayName(name);
        return this;
    }

    /**
     * Adds one line to the lore.
     */
    public ItemBuilder lore(String line) {
        // Starts a new list when there is no lore yet, then stores the list back with setLore so
        // the added line is kept on the meta.
        List<String> lore = itemMeta.hasLore() ? itemMeta.getLore() : new ArrayList<>();
        lore.add(line);
        itemMeta.setLore(lore);
        return this;
    }

    /**
     * Dyes leather armour the colour nearest the rank's game colour.
     */
    public ItemBuilder color(Rank rank) {
        // getLastColors keeps the trailing codes of the game colour, such as "§c" for a red rank.
        // An empty result means there is no colour, which becomes white.
        String colors = ChatColor.getLastColors(rank.getGameColor());
        // charAt(1) is the code letter after the section sign. A format-only code such as bold
        // maps to no dye and falls to white in toColor.
        ChatColor chatColor = colors.isEmpty() ? ChatColor.WHITE : ChatColor.getByChar(colors.charAt(1));
        ((LeatherArmorMeta) itemMeta).setColor(toColor(chatColor));
        return this;
    }

    public ItemBuilder enchantment(Enchantment enchantment) {
        itemMeta.addEnchant(enchantment, 1, true);
        return this;
    }

    public ItemStack build() {
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /**
     * Each chat colour except WHITE has its own dye. WHITE, and any format code, takes the default
     * white.
     */
    private static Color toColor(ChatColor chatColor) {
        switch (chatColor) {
            case BLACK: return Color.BLACK;
            case DARK_BLUE: return Color.NAVY;
            case DARK_GREEN: return Color.GREEN;
            case DARK_AQUA: return Color.TEAL;
            case DARK_RED: return Color.MAROON;
            case DARK_PURPLE: return Color.PURPLE;
            case GOLD: return Color.ORANGE;
            case GRAY: return Color.SILVER;
            case DARK_GRAY: return Color.GRAY;
            case BLUE: return Color.BLUE;
            case GREEN: return Color.LIME;
            case AQUA: return Color.AQUA;
            case RED: return Color.RED;
            case LIGHT_PURPLE: return Color.FUCHSIA;
            case YELLOW: return Color.YELLOW;
            default: return Color.WHITE;
        }
    }
}
