/*
 * Handles the rank addinherit subcommand. It looks up both the target rank and the rank to inherit
 * through the rank manager, and refuses a missing rank or an inheritance that is already present.
 * It then appends the inherited rank's id to the target's inherit list and saves the target with
 * updateRank. Only the target rank is written; the inherited rank is left as it was.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.util.CC;

public class RankAddInheritCommand extends BaseCommand {

    @Override
    @Command(name = "rank.addinherit", permission = "core.rank.inherit")
    public void onCommand(CommandArgs command) {
        String[] args = command.getArgs();

        // Both a rank and an inherit rank are needed, so fewer than two arguments only prints
        // usage; extra arguments are ignored.
        if (args.length <= 1) {
            command.getSender().sendMessage(CC.RED + "/rank addinherit <rank> <inheritRank>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);
        Rank inheritRank = Dexter.getInstance().getRankManager().getById(args[1]);

        if (rank == null) {
            command.getSender().sendMessage(CC.RED + "That rank was not not found.");
            return;
        }

        if (inheritRank == null) {
            command.getSender().sendMessage(CC.RED + "That inherit rank was not not found.");
            return;
        }

        // The duplicate check looks at getInheritedRanks, while the change below goes into the id
        // list from getInherits.
        if (rank.getInheritedRanks().contains(inheritRank)) {
            command.getSender().sendMessage(CC.RED + "That rank is already inherited.");
            return;
        }

        // Add inheritance.
        rank.getInherits().add(inheritRank.getId());

        // Update rank.
        Dexter.getInstance().getRankManager().updateRank(rank);
        // The success message is sent only after updateRank has returned.
        command.getSender().sendMessage(CC.GREEN + "Rank has been updated correctly.");
    }
}
