/*
 * Deletes an existing rank chosen by id, handing the resolved Rank object to the rank manager's
 * deleteRank.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.bukkit.ChatColor;

public class RankDeleteCommand extends BaseCommand {

    @Override
    @Command(name = "rank.delete", permission = "core.rank.delete")
    public void onCommand(CommandArgs command) {
        String[] args = command.getArgs();

        // Without a rank id only usage is printed; arguments past the first are ignored.
        if (args.length == 0) {
            command.getSender().sendMessage(ChatColor.RED + "/rank delete <rank>");
            return;
        }

        // The lookup comes first, so an unknown id prints an error and deleteRank is only ever
        // called with a non-null rank.
        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);

        if (rank == null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank was not not found.");
            return;
        }

        // Delete rank.
        Dexter.getInstance().getRankManager().deleteRank(rank);
        command.getSender().sendMessage(ChatColor.GREEN + "Rank has been deleted correctly.");
    }
}
