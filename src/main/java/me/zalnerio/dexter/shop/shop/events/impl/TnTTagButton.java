/*
 * Offers hosting a TnT Tag event for a fixed coin price. The lore reads the viewer's balance to
 * choose between a click prompt and a shortfall notice. A click passes only on the practice server
 * type with enough coins. It then deducts the price and triggers the hosting command as the
 * player.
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

public class TnTTagButton extends Button {

    /**
     * Shared by the lore and the click check. With 1499 coins the lore shows the red notice and a
     * click is refused; with 1500 both succeed.
     */
    private final int PRICE = 1500;

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "TnT Tag";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        Profile profile = Profile.getByUuid(player.getUniqueId());

        description.add("");
        description.add(CC.GRAY + "Price: " + CC.YELLOW + PRICE);
        description.add("");
        // The branch only changes the last lines; the price line above is always shown.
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
        return Material.TNT;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        Profile profile = Profile.getByUuid(player.getUniqueId());

        // Checked first, so a player on the wrong server type loses no coins.
        if (Dexter.getInstance().getServerType() != ServerType.PRACTICE) {
            player.sendMessage(CC.RED + "You must be on the practice server to do this.");
            return;
        }
        if (profile.getCoins() < PRICE) {
            player.sendMessage(CC.RED + "You cannot afford that.");
            return;
        }
        // The coins are taken before the command is sent, and nothing refunds them afterward. The
        // chat call with a leading slash makes the server run it as this player.
        profile.setCoins(profile.getCoins() - PRICE);
        player.chat("/coineventhosting TnTTag");
        // Shows 1,500 as fixed text, not the value of PRICE.
        player.sendMessage(CC.SECONDARY + "You have spent " + CC.PRIMARY + "1,500" + CC.SECONDARY + " coins and now hosting an event.");
    }
}
