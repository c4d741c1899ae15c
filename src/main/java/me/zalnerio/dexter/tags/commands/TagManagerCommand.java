/*
 * Handles the admin command for the global tag list. It can list tags, add a tag under a generated
 * id, or remove one by id. Additions and removals go through the TagManager, which updates both
 * memory and the database. Argument counts other than zero, one or two do nothing.
 */
package me.zalnerio.dexter.tags.commands;

import java.util.Map;
import java.util.UUID;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class TagManagerCommand extends BaseCommand {

    @Override
    @Command(name = "tagmanager", aliases = {"tagadmin"}, permission = "core.tagmanager")
    public void onCommand(CommandArgs command) {
        CommandSender player = command.getSender();
        String[] args = command.getArgs();

        if (args.length == 0) {
            player.sendMessage(ChatColor.RED + "Usage: /tagmanager add [tagName]");
            player.sendMessage(ChatColor.RED + "Usage: /tagmanager remove [tagId]");
            player.sendMessage(ChatColor.RED + "Usage: /tagmanager list");
            return;
        }

        // The match uses contains, so any single argument holding "list" lists the tags. Any other
        // single argument returns without a message.
        if (args.length == 1) {
            if (args[0].contains("list")) {
                player.sendMessage(ChatColor.RED + "Current Tags:");
                for (Map.Entry<String, String> tag : main.getTagManager().getTags().entrySet()) {
                    player.sendMessage("ID: " + tag.getKey() + " - " + ChatColor.translateAlternateColorCodes('&', tag.getValue()));
                }
            }
            return;
        }

        if (args.length == 2) {
            // "add" is tested before "remove", so an argument that contains both words is treated
            // as an add.
            if (args[0].contains("add")) {
                String tagName = args[1];
                // The id is the first five characters of a random UUID in upper case. For example,
                // a UUID beginning "3f2a9c1e" gives "3F2A9".
                String tagId = UUID.randomUUID().toString().substring(0, 5).toUpperCase();
                main.getTagManager().addTagById(tagId, tagName);
                player.sendMessage(ChatColor.GREEN + "You have added " + ChatColor.translateAlternateColorCodes('&', tagName) +
                        ChatColor.GREEN + " tag to the database.");
            } else if (args[0].contains("remove")) {
                String tagId = args[1];

                // containsKey is case-sensitive, so the id must be typed exactly as /tagmanager
                // list shows it, in upper case.
                if (!main.getTagManager().getTags().containsKey(tagId)) {
                    player.sendMessage(ChatColor.RED + "Could not find any tag by that Id. Use /tagmanager list");
                    return;
                }

                main.getTagManager().removeTagById(tagId);
                player.sendMessage(ChatColor.GREEN + "You have removed that tag from the database.");
            } else {
                player.sendMessage(ChatColor.RED + "Usage: /tagmanager add [tag]");
                player.sendMessage(ChatColor.RED + "Usage: /tagmanager remove [tag]");
            }
        }
    }
}
