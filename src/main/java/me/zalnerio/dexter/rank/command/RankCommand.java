/*
 * Prints the help menu for the rank command group to the player who runs /rank. The menu is a
 * struck-through gray rule of 32 dashes, a title and a blank line, then one white usage line with
 * a gray description for each listed subcommand, and a closing rule. It only sends text and
 * changes no rank data.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.util.CC;

import org.apache.commons.lang.StringUtils;
import org.bukkit.entity.Player;

public class RankCommand extends BaseCommand {

    @Override
    @Command(name = "rank", permission = "core.rank")
    public void onCommand(CommandArgs command) {
        // The menu goes to the Player from getPlayer, not to the generic sender that the other
        // rank commands reply to.
        Player player = command.getPlayer();

        // Passing the lines as one array sends them in order in a single call. The entries are
        // plain text, so they must be kept in step with the registered subcommand names by hand,
        // as nothing here reads the command list.
        player.sendMessage(new String[]{
                CC.GRAY + CC.STRIKE_THROUGH + StringUtils.repeat("-", 32),
                CC.PRIMARY + "Rank Help",
                "",
                CC.WHITE + "/grant <player> " + CC.GRAY + "Sets the rank of a player",
                CC.WHITE + "/rank default <rank> <true:false> " + CC.GRAY + "Make a rank default or not",
                CC.WHITE + "/rank create <rank> " + CC.GRAY + "Creates a new rank",
                CC.WHITE + "/rank delete <rank> " + CC.GRAY + "Deletes an existing rank",
                CC.WHITE + "/rank list " + CC.GRAY + "List all existing ranks and weights",
                CC.WHITE + "/rank info <rank> " + CC.GRAY + "Displays a rank's information",
                CC.WHITE + "/rank addpermission <rank> <permission> " + CC.GRAY + "Add permissions of a rank",
                CC.WHITE + "/rank removepermission <rank> <permission> " + CC.GRAY + "Remove permissions of a rank",
                CC.WHITE + "/rank color <rank> <color> " + CC.GRAY + "Sets the color of a rank",
                CC.WHITE + "/rank weight <rank> <weight> " + CC.GRAY + "Sets the weight of a rank",
                CC.WHITE + "/rank prefix <rank> <prefix> " + CC.GRAY + "Sets the prefix of a rank",
                CC.WHITE + "/rank addinherit <rank> <inheritance> " + CC.GRAY + "Add inheritance of a rank",
                CC.WHITE + "/rank removeinherit <rank> <inheritance> " + CC.GRAY + "Add inheritance of a rank",
                CC.GRAY + CC.STRIKE_THROUGH + StringUtils.repeat("-", 32)
        });
    }
}
