/*
 * Clears chat for each online player without staff permission by sending 75 empty lines, which
 * push older messages out of view. Staff players get no empty lines, only one notice that names
 * who cleared the chat.
 */
package me.zalnerio.dexter.server.commands;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.util.CC;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClearChatCommand extends BaseCommand {

    @Override
    @Command(name = "clearchat",
        aliases = "cc",
        requiresPlayer = true,
        permission = "core.clearchat"
    )
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();

        // A sender that is not a player is named CONSOLE in the notice.
        String name = sender instanceof Player ? ((Player) sender).getName() : "CONSOLE";

        for (Player loopPlayer : Dexter.getInstance().getServer().getOnlinePlayers()) {
            if (loopPlayer.hasPermission("core.staff")) {
                loopPlayer.sendMessage(CC.GREEN + "Chat has been cleared by " + name + ".");
                // Staff skip the empty lines, so their chat history stays visible.
                continue;
            }

            for (int i = 0; i < 75; i++) {
                loopPlayer.sendMessage("");
            }
        }
    }

}
