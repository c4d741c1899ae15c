/*
 * Handles the admin command that manages which tags an online player owns. Two arguments select a
 * per-player action: list, clear the active tag, grant every tag, or remove every tag. Three
 * arguments grant or remove one tag by id. Each id is checked against the TagManager's global list
 * first. The target must be online, because Bukkit.getPlayer is used to resolve the name.
 */
package me.zalnerio.dexter.tags.commands;

import java.util.Map;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.profile.Profile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TagPurchaseCommand extends BaseCommand {

    @Override
    @Command(name = "tagpurchase", aliases = {"purchasetag"}, permission = "core.tagpurchase")
    public void onCommand(CommandArgs command) {
        CommandSender player = command.getSender();
        String[] args = command.getArgs();

        if (args.length == 0) {
            player.sendMessage(ChatColor.RED + "Usage: /purchasetag add [player] [tagId]");
            player.sendMessage(ChatColor.RED + "Usage: /purchasetag remove [player] [tagId]");
            player.sendMessage(ChatColor.RED + "Usage: /purchasetag list [player]");
            player.sendMessage(ChatColor.RED + "Usage: /purchasetag clear [player]");
            player.sendMessage(ChatColor.RED + "Usage: /purchasetag addall [player]");
            player.sendMessage(ChatColor.RED + "Usage: /purchasetag removeall [player]");

            return;
        }

        // Each action below is a separate if with no else, so every check runs on the same first
        // argument. A name that fails no check ends silently at the return.
        if (args.length == 2) {

            Player target = Bukkit.getPlayer(args[1]);

            if (target == null) {
                player.sendMessage(ChatColor.RED + "Could not find that player.");
                return;
            }

            if (args[0].contains("list")) {
                Profile targetProfile = Profile.getByUuid(target.getUniqueId());
                player.sendMessage(ChatColor.RED + targetProfile.getName() + "'s Tags:");
                for (Map.Entry<String, String> tag : targetProfile.getTags().entrySet()) {
                    player.sendMessage("ID: " + tag.getKey() + " - " + ChatColor.translateAlternateColorCodes('&', tag.getValue()));
                }
            }

            // Only the active tag is reset; the owned tags stay in place. The change is written
            // with asyncSave.
            if (args[0].contains("clear")) {
                Profile targetProfile = Profile.getByUuid(target.getUniqueId());
                targetProfile.setActiveTag(null);
                targetProfile.asyncSave();
                player.sendMessage(ChatColor.RED + "You have cleared " + target.getName() + "'s current Tag.");
            }

            // Exact, case-insensitive match, unlike the contains checks above. The player's owned
            // map is emptied and then filled with every id and name from the global list.
            if (args[0].equalsIgnoreCase("addall")) {
                Profile targetProfile = Profile.getByUuid(target.getUniqueId());
                targetProfile.getTags().clear();
                main.getTagManager().getTags().forEach((key, value) -> targetProfile.getTags().put(key, value));
                player.sendMessage(ChatColor.GREEN + "Successfully gave all tags");
            }

            if (args[0].equalsIgnoreCase("removeall")) {
                Profile targetProfile = Profile.getByUuid(target.getUniqueId());
                targetProfile.getTags().clear();
                // The owned map has just been cleared, so these two-argument removals find no
                // entries left to remove.
                main.getTagManager().getTags().forEach((key, value) -> targetProfile.getTags().remove(key,value));
                player.sendMessage(ChatColor.GREEN + "Successfully removed all tags");
            }

            return;
        }

        // With three arguments the second is the player and the third the tag id. "add" is tested
        // before "remove", as in the manager command.
        if (args.length == 3) {

            Player target = Bukkit.getPlayer(args[1]);


            if (target == null) {
                player.sendMessage(ChatColor.RED + "Could not find that player.");
                return;
            }

            if (args[0].contains("add")) {
                String tagId = args[2];

                // The id has to be in the global list, matched by exact key, before it can be
                // granted.
                if (!main.getTagManager().getTags().containsKey(tagId)) {
                    player.sendMessage(ChatColor.RED + "Could not find any tag by that Id. Use /tagmanager list");
                    return;
                }

                String tagName = main.getTagManager().getTagById(tagId);
                Profile targetProfile = Profile.getByUuid(target.getUniqueId());

                // A player who already owns the id is refused, so granting a tag twice does not
                // overwrite it.
                if (targetProfile.getTags().containsKey(tagId)) {
                    player.sendMessage(ChatColor.RED + "That player already has that tag.");
                    return;
                }

                targetProfile.getTags().put(tagId, tagName);
                targetProfile.asyncSave();
                player.sendMessage(ChatColor.GREEN + "You have added " + ChatColor.translateAlternateColorCodes('&', tagName)
                        + ChatColor.GREEN + " to " + target.getName() + ".");
            } else if (args[0].contains("remove")) {
                String tagId = args[2];

                if (!main.getTagManager().getTags().containsKey(tagId)) {
                    player.sendMessage(ChatColor.RED + "Could not find any tag by that Id. Use /tagmanager list");
                    return;
                }

                String tagName = main.getTagManager().getTagById(tagId);
                Profile targetProfile = Profile.getByUuid(target.getUniqueId());

                if (!targetProfile.getTags().containsKey(tagId)) {
                    player.sendMessage(ChatColor.RED + "That player does not have that tag.");
                    return;
                }

                // The active tag is cleared whichever tag it was, even when it differs from the
                // one being removed. The removal is then saved with asyncSave.
                targetProfile.setActiveTag(null);
                targetProfile.getTags().remove(tagId);
                targetProfile.asyncSave();
                player.sendMessage(ChatColor.GREEN + "You have removed " + ChatColor.translateAlternateColorCodes('&', tagName)
                        + ChatColor.GREEN + " from " + target.getName() + ".");
            } else {
                // Reached when three arguments are given but the first contains neither "add" nor
                // "remove".
                player.sendMessage(ChatColor.RED + "Usage: /purchasetag add [player] [tag]");
                player.sendMessage(ChatColor.RED + "Usage: /purchasetag remove [player] [tag]");
            }
        }
    }
}
