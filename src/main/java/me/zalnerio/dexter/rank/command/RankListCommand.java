/*
 * Lists every rank the rank manager holds, in the order set by RankComparator. Each rank gets one
 * line with its id in its game color and its weight, between two struck-through rules.
 */
package me.zalnerio.dexter.rank.command;

import java.util.List;
import java.util.stream.Collectors;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.rank.RankComparator;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class RankListCommand extends BaseCommand {

    @Override
    @Command(name = "rank.list", permission = "core.rank.list")
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        // Sorting a stream copy leaves the manager's own collection in its original order; the
        // order itself comes from RankComparator.
        List<Rank> ranks = Dexter.getInstance().getRankManager().getRanks().stream().sorted(new RankComparator()).collect(Collectors.toList());

        sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.STRIKETHROUGH + "-----------------------------------------------------");
        sender.sendMessage(ChatColor.DARK_RED + "Current Rank");
        for (Rank rank : ranks) {
            // RESET keeps the rank's game color from running on into the weight text.
            sender.sendMessage(rank.getGameColor() + rank.getId() + ChatColor.RESET + " (Weight: " + rank.getWeight() + ")");
        }
        sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.STRIKETHROUGH + "-----------------------------------------------------");
    }
}
