package me.zalnerio.dexter.command;

import lombok.Getter;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One run of a command: who sent it and the arguments after the (sub)command's name.
 */
@Getter
public class CommandArgs {

    private final CommandSender sender;
    private final String[] args;

    public CommandArgs(CommandSender sender, String[] args) {
        this.sender = sender;
        this.args = args;
    }

    /**
     * @return the sender as a player, or null when the console sent it
     */
    public Player getPlayer() {
        return sender instanceof Player ? (Player) sender : null;
    }
}
