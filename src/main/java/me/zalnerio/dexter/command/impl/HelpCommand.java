/*
 * Shows help that depends on the server type. Lobby players are told to join a server, and
 * practice servers get a bordered block of links and command hints. Every other type gets a
 * one-line refusal.
 */
package me.zalnerio.dexter.command.impl;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.StringUtil;

import org.bukkit.entity.Player;

public class HelpCommand extends BaseCommand {

	@Override
	@Command(name = "help", requiresPlayer = true)
	public void onCommand(CommandArgs command) {
		Player player = command.getPlayer();

		// The lobby check comes first and returns, so only non-lobby types reach the practice
		// branch.
		if (this.main.getServerType() == ServerType.HUB) {
			player.sendMessage(CC.RED + "You are in the lobby. Join a server to get started!");
			return;
		}
		
		if(this.main.getServerType() == ServerType.PRACTICE) {
			// Each array element is sent as its own chat line. The empty strings give blank spacer
			// lines, and the border lines at the start and end frame the block.
			player.sendMessage(new String[]{
					StringUtil.getBorderLine(CC.DARK_RED + CC.S),
					StringUtil.center(CC.RED + " "+ CC.DARK_RED + CC.BOLD + "Practice Information"),
					"",
					CC.RED + CC.BOLD + "Website: " + CC.GRAY + "https://network.example",
					CC.RED + CC.BOLD + "Store: " + CC.GRAY + "https://store.network.example" ,
					CC.RED + CC.BOLD + "Teamspeak: " + CC.GRAY + "https://ts.network.example", 
					CC.RED + CC.BOLD + "Discord: " + CC.GRAY + "https://network.example/discord",
					"",
					CC.DARK_RED + CC.BOLD + "Common Commands:",
					CC.WHITE + " /duel <player>" + CC.GRAY + " Fight a guest you desire",
					CC.WHITE + " /accept <player>" + CC.GRAY + " Accept a duel request",
					CC.WHITE + " /host" + CC.GRAY + " Host events on the network",
					CC.WHITE + " /tournaments" + CC.GRAY + " Host tournaments on the network",
					"",
					CC.DARK_RED + CC.BOLD + "Other Commands:",
					CC.WHITE + " /helpop" + CC.GRAY + " Ask for assistance from a staff member",
					CC.WHITE + " /coins" + CC.GRAY + " Display the amount of coins you have",
					CC.WHITE + " /shop" + CC.GRAY + " Displays all purchasable in-game items",
					CC.WHITE + " /report <player> <reason>" + CC.GRAY + " Report a player for breaking the rules",
					StringUtil.getBorderLine(CC.DARK_RED + CC.S)});
		} else {
			// Reached for every type that is neither lobby nor practice.
			player.sendMessage(CC.RED + "You do not need help on this server.");
		}
	}
}
