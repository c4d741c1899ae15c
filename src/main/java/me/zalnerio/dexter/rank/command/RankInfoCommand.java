/*
 * Shows one rank's details to the player, framed by two struck-through rules. The details are the
 * id in the rank's game color, its weight and prefix, the ids in its inherit list, and its own
 * permissions. The inherit lines print the stored id strings as they are, without looking them up
 * in the rank manager.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class RankInfoCommand extends BaseCommand {

    @Override
    @Command(name = "rank.info", permission = "core.rank.info")
    public void onCommand(CommandArgs command) {
        // Errors are sent through getSender, but the details below go to this Player.
        Player player = command.getPlayer();
        String[] args = command.getArgs();

        // args.length is never negative, so this is the no-argument case.
        if (args.length <= 0) {
            command.getSender().sendMessage(ChatColor.RED + "/rank info <rank>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);

        if (rank == null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank was not not found.");
            return;
        }

        player.sendMessage(ChatColor.GRAY.toString() + ChatColor.STRIKETHROUGH + StringUtils.repeat("-", 32));
        player.sendMessage(ChatColor.GOLD + "Rank: " + rank.getGameColor() + rank.getId());
        player.sendMessage(ChatColor.WHITE + "Weight: " + ChatColor.YELLOW + rank.getWeight());
        player.sendMessage(ChatColor.WHITE + "Prefix: " + rank.getPrefix());
        player.sendMessage(ChatColor.WHITE + "Inheritances:");

        // An empty list prints a red placeholder line, and the loop below then sends nothing, so
        // the two never both print.
        if (rank.getInherits().isEmpty()) {
            player.sendMessage(ChatColor.RED + " No existing inheritances.");
        }
        for (String inherit : rank.getInherits()) {
            player.sendMessage(ChatColor.GRAY + "- " + ChatColor.YELLOW + inherit);
        }

        player.sendMessage(ChatColor.WHITE + "Permissions:");
        if (rank.getPermissions().isEmpty()) {
            player.sendMessage(ChatColor.RED + " No existing permissions.");
        }
        // Only the rank's own permissions are listed; permissions from inherited ranks are not
        // merged in here.
        for (String permission : rank.getPermissions()) {
            player.sendMessage(ChatColor.GRAY + "- " + ChatColor.YELLOW + permission);
        }

        player.sendMessage(ChatColor.GRAY.toString() + ChatColor.STRIKETHROUGH + StringUtils.repeat("-", 32));
    }

}
