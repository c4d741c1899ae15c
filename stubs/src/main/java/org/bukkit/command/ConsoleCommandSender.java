// Stand-in for Bukkit 1.8.8's org.bukkit.command.ConsoleCommandSender (not the real Bukkit).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
