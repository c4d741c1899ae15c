/*
 * Removes an inherited rank from a target rank's inherit list and saves the target through
 * updateRank. Both names must resolve to existing ranks, but unlike adding, it does not first
 * check whether the inheritance is present.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.util.CC;

public class RankRemoveInheritCommand extends BaseCommand {

    @Override
    @Command(name = "rank.removeinherit", permission = "core.rank.inherit")
    public void onCommand(CommandArgs command) {
        String[] args = command.getArgs();

        // Both the rank and the inherited rank are required.
        if (args.length <= 1) {
            command.getSender().sendMessage(CC.RED + "/rank removeinherit <rank> <inheritRank>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);
        // The inherited rank is looked up only to confirm it exists; its id string is what gets
        // removed.
        Rank inheritRank = Dexter.getInstance().getRankManager().getById(args[1]);

        if (rank == null) {
            command.getSender().sendMessage(CC.RED + "That rank was not not found.");
            return;
        }

        if (inheritRank == null) {
            command.getSender().sendMessage(CC.RED + "That inherit rank was not not found.");
            return;
        }

        // Remove inheritance.
        rank.getInherits().remove(inheritRank.getId());

        // Update rank.
        Dexter.getInstance().getRankManager().updateRank(rank);
        // The success message is sent even when the id was not in the list, since the result of
        // the removal is not checked.
        command.getSender().sendMessage(CC.GREEN + "Rank has been updated correctly.");
    }
}
