/*
 * Sets a player's fly or walk speed from a whole number between 1 and 10. The number is mapped to
 * the 0.1 to 1.0 range the player speed setters take. Arguments are checked in order: argument
 * count first, then that the value parses, then its range. Any failure sends a message and leaves
 * the speed unchanged.
 */
package me.zalnerio.dexter.command.impl;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpeedCommand extends BaseCommand {

    @Override
    @Command(name = "speed", permission = "core.speed", requiresPlayer = true)
    public void onCommand(CommandArgs command) {

        CommandSender sender = command.getSender();
        Player player = command.getPlayer();
        String[] args = command.getArgs();

        // The annotation already requires a player, so this is a second guard before the player
        // reference is used.
        if (!(sender instanceof Player)) {
            return;
        }

        if (args.length < 2) {
            player.sendMessage(ChatColor.RED + "Usage: /speed <fly|walk> <speed>");
            return;
        }

        // The mode is matched without regard to case, and "f" and "w" work as short forms. Any
        // other first argument matches no case and sends nothing.
        switch (args[0].toLowerCase()) {
            case "f":
            case "fly": {
                if (!isInteger(args[1])) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cFailed to parse integer."));
                    return;
                }

                int amount = Integer.parseInt(args[1]);

                // Zero and negative values are refused here as well, even though the message
                // mentions only the upper limit.
                if (amount < 1 || amount > 10) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cSpeed limit is 10. Slow down!"));
                    return;
                }

                // The integer is scaled by 0.1, so 1 gives 0.1, 5 gives 0.5 and 10 gives the
                // maximum of 1.0.
                player.setFlySpeed(amount * 0.1F);
                player.sendMessage(ChatColor.YELLOW + "You've set your fly speed to " + ChatColor.GOLD + amount + ChatColor.YELLOW + ".");
                break;
            }

            case "w":
            case "walk": {
                if (!isInteger(args[1])) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cFailed to parse integer."));
                    return;
                }

                int amount = Integer.parseInt(args[1]);

                if (amount < 1 || amount > 10) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cSpeed limit is 10."));
                    return;
                }

                player.setWalkSpeed(amount * 0.1F);
                player.sendMessage(ChatColor.YELLOW + "You've set your walk speed to " + ChatColor.GOLD + amount + ChatColor.YELLOW + ".");

                break;
            }
        }
    }


    /**
     * Values outside the int range, such as "99999999999", throw NumberFormatException and so
     * count as not an integer, just like non-numeric text.
     */
    private boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
