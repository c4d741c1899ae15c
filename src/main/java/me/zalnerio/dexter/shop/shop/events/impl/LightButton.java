/*
 * Offers hosting a Red Light Green Light event for a fixed coin price. The description shows the
 * price and whether the viewer's balance covers it. A click checks the server type, then the
 * balance. It then deducts the price and makes the player run the hosting command.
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

public class LightButton extends Button {

    /**
     * Used for both the description check and the charge. The two agree at the boundary: exactly
     * 1500 coins passes the >= test and fails the < test.
     */
    private final int PRICE = 1500;

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "Red Light Green Light";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        Profile profile = Profile.getByUuid(player.getUniqueId());

        description.add("");
        description.add(CC.GRAY + "Price: " + CC.YELLOW + PRICE);
        description.add("");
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
        return Material.REDSTONE_BLOCK;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        Profile profile = Profile.getByUuid(player.getUniqueId());

        // Checked before the balance, so nothing is charged on other server types.
        if (Dexter.getInstance().getServerType() != ServerType.PRACTICE) {
            player.sendMessage(CC.RED + "You must be on the practice server to do this.");
            return;
        }
        if (profile.getCoins() < PRICE) {
            player.sendMessage(CC.RED + "You cannot afford that.");
            return;
        }
        // Deducted before the command runs, and not tied to its outcome. With 1600 coins, the
        // player keeps 100.
        profile.setCoins(profile.getCoins() - PRICE);
        // A chat line starting with a slash is handled by the server as a command sent by this
        // player.
        player.chat("/coineventhosting RedLightGreenLight");
        // The amount here is literal text and does not follow PRICE.
        player.sendMessage(CC.SECONDARY + "You have spent " + CC.PRIMARY + "1,500" + CC.SECONDARY + " coins and now hosting an event.");
    }
}
