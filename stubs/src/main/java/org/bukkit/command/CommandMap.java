// Stand-in for Bukkit 1.8.8's org.bukkit.command.CommandMap (not the real Bukkit).
package org.bukkit.command;

public interface CommandMap {
    boolean register(String label, String fallbackPrefix, Command command);
    boolean register(String fallbackPrefix, Command command);
    boolean dispatch(CommandSender sender, String cmdLine);
    void clearCommands();
    Command getCommand(String name);
}
