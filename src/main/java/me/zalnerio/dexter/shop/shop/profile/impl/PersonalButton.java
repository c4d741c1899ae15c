/*
 * Defines the clickable bookshelf entry that leads into the player shop. It supplies a fixed name,
 * a lore framed by blank lines and the item type, and on any click it opens a newly built
 * PersonalMenu for the clicking player.
 */
package me.zalnerio.dexter.shop.shop.profile.impl;

import com.google.common.collect.Lists;

import java.util.List;

import me.zalnerio.dexter.shop.shop.profile.PersonalMenu;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class PersonalButton extends Button {

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "Player Shop";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        description.add("");
        description.add(CC.GRAY + "Click to view what is");
        description.add(CC.GRAY + "in our in-game shop");
        description.add("");
        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.BOOKSHELF;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // The slot index and click type are ignored, so left, right and shift clicks all behave
        // the same.
        new PersonalMenu().openMenu(player);
    }
}
