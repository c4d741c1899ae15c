/*
 * Offers hosting a Parkour event for a fixed coin price. The lore states the price and either a
 * click prompt or the amount still needed. A click requires the practice server type and enough
 * coins. It then deducts the price and issues the hosting command as the player.
 */
package me.zalnerio.dexter.shop.shop.events.impl;

import com.google.common.collect.Lists;

import java.util.List;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class ParkourButton extends Button {

    /**
     * Both the lore test and the charge read this one value. A balance of exactly 1500 shows the
     * prompt and is also accepted on click.
     */
    private final int PRICE = 1500;

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "Parkour";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        Profile profile = Profile.getByUuid(player.getUniqueId());

        description.add("");
        description.add(CC.GRAY + "Price: " + CC.YELLOW + PRICE);
        description.add("");
        // Below the price, the red lines state the amount needed and no click prompt is added.
        if (profile.getCoins() >= PRICE) {
            description.add(CC.GREEN + "Click me to host this event.");
            description.add("");
        } else {
            description.add(CC.RED + "You need " + PRICE + " coins");
            description.add(CC.RED + "to host this event.");
            return description;
        }
        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.LADDER;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        Profile profile = Profile.getByUuid(player.getUniqueId());

        // Rejects the click before any balance check or deduction when the server type is not
        // PRACTICE.
        if (Dexter.getInstance().getServerType() != ServerType.PRACTICE) {
            player.sendMessage(CC.RED + "You must be on the practice server to do this.");
            return;
        }
        if (profile.getCoins() < PRICE) {
            player.sendMessage(CC.RED + "You cannot afford that.");
            return;
        }
        // The coins are removed first; with 2000 coins the balance becomes 500. The chat call then
        // sends the slash command on the player's behalf.
        profile.setCoins(profile.getCoins() - PRICE);
        player.chat("/coineventhosting Parkour");
        // The 1,500 is fixed text, independent of PRICE.
        player.sendMessage(CC.SECONDARY + "You have spent " + CC.PRIMARY + "1,500" + CC.SECONDARY + " coins and now hosting an event.");
    }
}
