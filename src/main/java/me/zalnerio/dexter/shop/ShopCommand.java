/*
 * Handles the shop command and its coinshop alias by opening a ShopMenu for the player who sent
 * it.
 */
package me.zalnerio.dexter.shop;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.shop.shop.ShopMenu;

import org.bukkit.entity.Player;

public class ShopCommand extends BaseCommand {

    @Override
    @Command(name = "shop", aliases = "coinshop", permission = "")
    public void onCommand(CommandArgs command) {
        Player player = command.getPlayer();

        // A fresh menu is built on each use, so no menu state carries over between uses.
        new ShopMenu().openMenu(player);
    }
}
