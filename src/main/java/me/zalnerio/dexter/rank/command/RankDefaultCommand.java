/*
 * Sets or clears the default flag of an existing rank from a true/false argument, then saves the
 * rank through updateRank.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.bukkit.ChatColor;

public class RankDefaultCommand extends BaseCommand {

    @Override
    @Command(name = "rank.default", permission = "core.rank.default")
    public void onCommand(CommandArgs command) {
        String[] args = command.getArgs();

        // The rank id and the value are both required; fewer than two arguments prints usage.
        if (args.length <= 1) {
            command.getSender().sendMessage(ChatColor.RED + "/rank default <rank> <true/false>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);

        if (rank == null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank was not not found.");
            return;
        }

        String value = args[1];
        // Only "true", in any letter case, sets the flag; any other word, such as "yes" or "1",
        // clears it rather than being rejected.
        if (value.equalsIgnoreCase("true")) {
            rank.setDefaultRank(true);
        } else {
            rank.setDefaultRank(false);
        }

        // The rank is saved even when its flag already had the requested value.
        Dexter.getInstance().getRankManager().updateRank(rank);
        command.getSender().sendMessage(ChatColor.GREEN + "Rank has been updated correctly.");
    }
}
