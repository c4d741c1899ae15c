/*
 * Removes one permission node from an existing rank and saves the rank. The node is lowercased
 * before it is checked and removed.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RankRemovePermissionCommand extends BaseCommand {

    @Override
    @Command(name = "rank.removepermission", permission = "core.rank.permission")
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        String[] args = command.getArgs();

        // Exactly two arguments, a rank and a node, are required.
        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "/rank removepermission <rank> <permission>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);

        if (rank == null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank was not not found.");
            return;
        }

        // Because of the lowercasing, "Core.Fly" and "core.fly" name the same entry, and a node
        // stored with capitals cannot be matched from here.
        String permission = args[1].toLowerCase();
        // Only the rank's own list is searched, so a node held only through an inherited rank is
        // reported as not assigned, and the rank is not saved.
        if (!rank.getPermissions().contains(permission)) {
            sender.sendMessage(ChatColor.RED + "Permission node '" + permission + "' is not assigned to the rank.");
            return;
        }

        // Remove permission from rank.
        rank.getPermissions().remove(permission);

        Dexter.getInstance().getRankManager().updateRank(rank);
        command.getSender().sendMessage(ChatColor.GREEN + "Rank has been updated correctly.");
    }
}
