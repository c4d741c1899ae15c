/*
 * Broadcasts a message built from the command arguments to every player, turning "&" colour codes
 * into colours and "{nl}" into line breaks. Console may use it, since no player is required.
 */
package me.zalnerio.dexter.command.impl;

import java.util.stream.Stream;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class BroadcastCommand extends BaseCommand {
	
	@Override
	@Command(
			name = "broadcast", 
			aliases = {"bc"}, 
			permission = "core.broadcast"
			)
	public void onCommand(CommandArgs command) {
		
		
		if(command.getArgs().length == 0) {
			command.getSender().sendMessage(ChatColor.RED + "Usage: /broadcast <message>");
			return;
		}
		
		StringBuilder message = new StringBuilder();
		// Each argument is followed by one space, so ["&cHi", "{nl}there"] becomes "&cHi {nl}there
		// ", which is shown as a red "Hi " with "there " on the next line.
		Stream.of(command.getArgs()).forEach(arg -> message.append(arg).append(" "));
		Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', message.toString().replace("{nl}", "\n")));
	}

}
