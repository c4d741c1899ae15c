/*
 * Defines the iron-fence entry that PersonalMenu places at slot 13. It shows fixed text and, on
 * any click, opens a newly built PunishmentMenu, where UnmuteButton and UnbanButton carry out the
 * actual purchases.
 */
package me.zalnerio.dexter.shop.shop.punishment.impl;

import com.google.common.collect.Lists;

import java.util.List;

import me.zalnerio.dexter.shop.shop.punishment.PunishmentMenu;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class PunishmentButton extends Button {

    @Override
    public String getName(Player player) {
        return  CC.PRIMARY + "Punishments";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        description.add("");
        description.add(CC.GRAY + "Click to view all of our");
        description.add(CC.GRAY + "options in Punishment Shop and see");
        description.add(CC.GRAY + "what you can purchase.");
        description.add("");
        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.IRON_FENCE;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {
        // Neither the slot nor the click type is checked, so every kind of click opens the
        // punishment shop.
        new PunishmentMenu().openMenu(player);
    }
}
