/*
 * A menu button labelled "Event Shop" that shows a diamond sword with a short description.
 * Clicking it opens a new EventMenu for that player.
 */
package me.zalnerio.dexter.shop.shop.events;

import com.google.common.collect.Lists;

import java.util.List;

import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Button in PersonalMenu slot 11 that opens the EventMenu.
 */
public class EventButton extends Button {

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "Event Shop";
    }

    @Override
    public List<String> getDescription(Player player) {
        // The blank first and last entries pad the text above and below in the item's lore.
        List<String> description = Lists.newArrayList();
        description.add("");
        description.add(CC.GRAY + "Click to view all of our");
        description.add(CC.GRAY + "events you can host");
        description.add(CC.GRAY + "with your coins.");
        description.add("");
        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.DIAMOND_SWORD;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // A new EventMenu is built on every click; the slot index and click type are not used.
        new EventMenu().openMenu(player);
    }
}
