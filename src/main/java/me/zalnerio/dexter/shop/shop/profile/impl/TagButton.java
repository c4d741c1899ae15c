/*
 * Supplies the name-tag entry that PersonalMenu places at slot 15 to lead into the tag shop. Its
 * name, lore and material do not depend on the player, and any click opens a newly built TagMenu.
 */
package me.zalnerio.dexter.shop.shop.profile.impl;

import com.google.common.collect.Lists;

import java.util.List;

import me.zalnerio.dexter.shop.shop.tags.TagMenu;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class TagButton extends Button {

    @Override
    public String getName(Player player) {
        return  CC.PRIMARY + "Tag Shop";
    }

    @Override
    public List<String> getDescription(Player player) {
        // The empty first and last strings put blank padding lines above and below the gray text
        // in the lore.
        List<String> description = Lists.newArrayList();
        description.add("");
        description.add(CC.GRAY + "Click to view all of our");
        description.add(CC.GRAY + "options in Tag Shop and see");
        description.add(CC.GRAY + "what you can purchase.");
        description.add("");
        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.NAME_TAG;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        new TagMenu().openMenu(player);
    }
}
