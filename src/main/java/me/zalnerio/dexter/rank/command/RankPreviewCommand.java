/*
 * Sends one sample chat line per rank, in RankComparator order, showing how each rank's prefix and
 * game color look in front of a name.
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
import me.zalnerio.dexter.util.CC;

import org.bukkit.command.CommandSender;

public class RankPreviewCommand extends BaseCommand {

    @Override
    @Command(name = "rank.preview", permission = "core.rank.preview")
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();

        List<Rank> ranks = Dexter.getInstance().getRankManager().getRanks().stream().sorted(new RankComparator()).collect(Collectors.toList());

        for (Rank rank : ranks) {
            // The prefix comes first and the game color second, so the color applies to the sample
            // name; the message text after it is set back to white.
            String rankText = rank.getPrefix() + rank.getGameColor() + "SampleUser";
            sender.sendMessage(rankText + CC.WHITE + ": Hello!");
        }
    }
}
