/*
 * Sets an existing rank's weight from a numeric argument, refusing anything that is not a
 * non-negative int, then saves the rank and reports the new weight.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RankWeightCommand extends BaseCommand {

    @Override
    @Command(name = "rank.weight", permission = "core.rank.weight")
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        String[] args = command.getArgs();

        // Both a rank id and a weight are required.
        if (args.length <= 1) {
            command.getSender().sendMessage(ChatColor.RED + "/rank weight <rank> <weight>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);

        // Null checker.
        if (rank == null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank was not not found.");
            return;
        }

        // isNumber is checked first, so non-numeric text gets the error message before parsing.
        if (!NumberUtils.isNumber(args[1])) {
            sender.sendMessage(ChatColor.RED + "Invalid amount.");
            return;
        }

        // -1 also serves as the failure marker. "1.5" passes isNumber but toInt gives -1, and so
        // does "3000000000", which is beyond the int range.
        int weight = NumberUtils.toInt(args[1], -1);

        // Negative weights, and text that is no int, are refused after parsing. 0 is allowed.
        if (weight < 0) {
            sender.sendMessage(ChatColor.RED + "Invalid amount.");
            return;
        }

        // No upper bound is checked, so any value up to Integer.MAX_VALUE, the weight a new rank
        // gets, is accepted.
        rank.setWeight(weight);
        Dexter.getInstance().getRankManager().updateRank(rank);
        // The reply reads the weight back from the rank after setWeight.
        sender.sendMessage(ChatColor.GREEN + "You have updated " + rank.getGameColor() + rank.getId() + ChatColor.GREEN + " weight to " + rank.getWeight());
    }
}
