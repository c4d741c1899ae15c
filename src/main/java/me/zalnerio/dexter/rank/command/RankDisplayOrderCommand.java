/*
 * Sets the display order of an existing rank from a numeric argument and saves it with updateRank.
 * The value must pass two checks: NumberUtils.isNumber for a numeric form, then Integer.parseInt
 * for an int value. Either failure prints the same error and saves nothing.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.ChatColor;

public class RankDisplayOrderCommand extends BaseCommand {

    @Override
    @Command(name = "rank.displayorder", permission = "core.rank.displayorder")
    public void onCommand(CommandArgs command) {
        String[] args = command.getArgs();

        // Both a rank id and a display order are required.
        if (args.length <= 1) {
            command.getSender().sendMessage(ChatColor.RED + "/rank displayorder <rank> <displayOrder>");
            return;
        }

        Rank rank = Dexter.getInstance().getRankManager().getById(args[0]);

        if (rank == null) {
            command.getSender().sendMessage(ChatColor.RED + "That rank was not not found.");
            return;
        }

        String displayOrder = args[1];
        // isNumber accepts forms such as "1.5" or "1e3" that parseInt rejects, so those pass here
        // and are caught by the try below.
        if (!NumberUtils.isNumber(displayOrder)) {
            command.getSender().sendMessage(ChatColor.RED + "That number is invalid.");
            return;
        }

        // Set the new display order; a number outside the int range is invalid too.
        try {
            rank.setDisplayOrder(Integer.parseInt(displayOrder));
        } catch (NumberFormatException ex) {
            command.getSender().sendMessage(ChatColor.RED + "That number is invalid.");
            return;
        }

        // Update rank.
        Dexter.getInstance().getRankManager().updateRank(rank);
        // This message is reached only when parsing succeeded, because both failure paths return
        // before the save.
        command.getSender().sendMessage(ChatColor.GREEN + "Rank has been updated correctly.");
    }
}
