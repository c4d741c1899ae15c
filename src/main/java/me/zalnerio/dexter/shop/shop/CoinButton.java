/*
 * Shows a gold ingot in the shop with the viewer's coin balance and ways to earn more coins.
 * Clicking it does nothing.
 */
package me.zalnerio.dexter.shop.shop;

import com.google.common.collect.Lists;

import java.util.List;

import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class CoinButton extends Button {

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "Coins";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        // The balance is read from the viewer's Profile each time the lore is built. The profile
        // must exist, because getCoins is called on it directly.
        Profile profile = Profile.getByUuid(player.getUniqueId());

        description.add("");
        description.add(CC.GRAY + "You currently have " + CC.YELLOW + profile.getCoins() + CC.GRAY + " coins");
        description.add("");
        description.add(CC.GRAY + "You can get more coins by dueling players,");
        description.add(CC.GRAY + "participate in server events, or playing");
        description.add(CC.GRAY + "the network.");
        description.add("");
        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.GOLD_INGOT;
    }

    /**
     * The button is display only, so the click handler is left empty.
     */
    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
    }
}
