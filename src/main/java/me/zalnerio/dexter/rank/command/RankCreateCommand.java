/*
 * Creates a rank named by the first argument when no rank with that id exists yet, then saves it
 * through the rank manager's updateRank.
 */
package me.zalnerio.dexter.rank.command;

import java.util.ArrayList;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.bukkit.ChatColor;

public class RankCreateCommand extends BaseCommand {

    @Override
    @Command(name = "rank.create", permission = "core.rank.create")
    public void onCommand(CommandArgs command) {
        String[] args = command.getArgs();

        if (args.length == 0) {
            command.getSender().sendMessage(ChatColor.RED + "/rank create <name>");
            return;
        }

        // Existence is checked by id through getById, so creating a name that is already present
        // only prints an error.
        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);
        if (rank != null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank already exists.");
            return;
        }

        // A new rank starts with weight Integer.MAX_VALUE, empty lists, three empty strings, a
        // false flag and 0 for the last value; what each position means follows the Rank
        // constructor.
        rank = new Rank(args[0], Integer.MAX_VALUE, new ArrayList<>(), "", "", "", new ArrayList<>(), false, 0);

        Dexter.getInstance().getRankManager().updateRank(rank);
        command.getSender().sendMessage(ChatColor.GREEN + "Rank has been updated correctly.");
    }
}
