/*
 * Prints a rank's own permissions in green. Then, for each rank from getInheritedRanks, it prints
 * in yellow the permissions that rank adds and the rank does not already hold, under a header
 * naming that inherited rank.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RankListPermissionsCommand extends BaseCommand {

    @Override
    @Command(name = "rank.permissions", permission = "core.rank.permission")
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        String[] args = command.getArgs();

        // Exactly one argument is required; two or more also print usage.
        if (args.length != 1) {
            sender.sendMessage(ChatColor.RED + "/rank permissions <rank>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);

        if (rank == null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank was not not found.");
            return;
        }
        sender.sendMessage(ChatColor.WHITE + "Permissions - " + rank.getColoredName() + ChatColor.WHITE + ":");

        for (String permission : rank.getPermissions()) {
            sender.sendMessage(ChatColor.DARK_GRAY + " * " + ChatColor.GREEN + permission);
        }

        // Null entries are skipped, so a gap in getInheritedRanks does not break the listing.
        for (Rank inheritance : rank.getInheritedRanks()) {

            // Null checker.
            if (inheritance == null) {
                continue;
            }

            // count only controls the header. The header is printed before the first permission
            // the rank does not already have, so an inherited rank that adds nothing gets no
            // header. For example, with own permissions [a] and inherited [a, b], only b is shown,
            // under one header.
            int count = 0;
            for (String permission : inheritance.getPermissions()) {
                // Only the rank's own list is compared, so a permission shared by two inherited
                // ranks is printed under both.
                if (rank.getPermissions().contains(permission)) {
                    continue;
                }

                if (count == 0) { sender.sendMessage(ChatColor.WHITE + "Inherited Permissions - " + inheritance.getColoredName() + ChatColor.WHITE + ":"); }
                count++;
                sender.sendMessage(ChatColor.DARK_GRAY + " * " + ChatColor.YELLOW + permission);
            }
        }
    }
}
