/*
 * Sells a ban removal for 10,000 coins taken from the buyer's Profile. getDescription shows the
 * price and then, based on the current balance, either a shortfall notice or a green prompt.
 * clicked checks the ban flag first, then the balance; only when both pass does it deduct the
 * coins and have the console run an unban command naming the profile.
 */
package me.zalnerio.dexter.shop.shop.punishment.impl;

import com.google.common.collect.Lists;

import java.util.List;

import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

public class UnbanButton extends Button {

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "Unban";
    }

    @Override
    public List<String> getDescription(Player player) {

        List<String> description = Lists.newArrayList();
        Profile profile = Profile.getByUuid(player.getUniqueId());
        description.add("");
        description.add(CC.GRAY + "Price: " + CC.YELLOW + "10,000");
        description.add("");
        // This is a strict less-than, so a balance of exactly 10,000 counts as affordable and
        // shows the green prompt, while 9,999 shows the red notice.
        if(profile.getCoins() < 10000) {
            description.add(CC.RED + "You need " + 10000 + " coins");
            description.add(CC.RED + "to purchase an unban.");
        }else{
            description.add(CC.GREEN + "Click me get revoke ban.");
            description.add("");
        }
        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.WOOL;
    }

    @Override
    public byte getDamageValue(Player player) {
        return 14;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {

        Profile profile = Profile.getByUuid(player.getUniqueId());

        // The ban check comes before the price check, so a player who is not banned is told so
        // even if short of coins, and no coins change.
        if(!profile.isBanned()) {
            player.sendMessage(CC.RED + "You're not banned from the network.");
            return;
        }
        if(profile.getCoins() < 10000) {
            player.sendMessage(CC.RED + "You cannot afford that.");
            return;
        }
        profile.setCoins(profile.getCoins() - 10000);
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "unban " + profile.getName() + " purchased unban with coins");
        player.sendMessage(CC.SECONDARY + "You have spent " + CC.PRIMARY + "10,000" + CC.SECONDARY + " coins and now unbanned.");

    }
}
