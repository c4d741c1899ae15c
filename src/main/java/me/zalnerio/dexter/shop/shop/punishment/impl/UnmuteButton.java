/*
 * Sells a mute removal for 5,000 coins, following the same pattern as UnbanButton but with the
 * mute flag. The lore shows the price plus an afford or shortfall line based on the live balance.
 * A click must pass the mute check and then the balance check before 5,000 coins are taken and the
 * console runs an unmute command for the profile's name.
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

public class UnmuteButton extends Button {

    @Override
    public String getName(Player player) {
        return CC.PRIMARY + "Unmute";
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        Profile profile = Profile.getByUuid(player.getUniqueId());
        description.add("");
        description.add(CC.GRAY + "Price: " + CC.YELLOW + "5,000");
        description.add("");
        // A balance of exactly 5,000 passes this check and sees the green line; a balance of 4,999
        // shows the two red lines.
        if(profile.getCoins() < 5000) {
            description.add(CC.RED + "You need " + 5000 + " coins");
            description.add(CC.RED + "to purchase an unmute.");
        }else{
            description.add(CC.GREEN + "Click me get revoke mute.");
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
        return 1;
    }

    @Override
    public void clicked(Player player, int i, ClickType clickType) {

        Profile profile = Profile.getByUuid(player.getUniqueId());

        if(!profile.isMuted()) {
            player.sendMessage(CC.RED + "You're not muted..");
            return;
        }
        if(profile.getCoins() < 5000) {
            player.sendMessage(CC.RED + "You cannot afford that.");
            return;
        }
        // For example, a muted player with 7,200 coins is left with 2,200, and the dispatched
        // command reads "unmute" followed by the profile name and the reason text.
        profile.setCoins(profile.getCoins() - 5000);
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "unmute " + profile.getName() + " purchased unmute with coins");
        player.sendMessage(CC.SECONDARY + "You have spent " + CC.PRIMARY + "5,000" + CC.SECONDARY + " coins and now unmuted.");

    }
}
