// Stand-in for Bukkit 1.8.8's org.bukkit.command.SimpleCommandMap (not the real Bukkit): a map of lower-cased labels.
package org.bukkit.command;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new ConcurrentHashMap<>();
    private final Server server;

    public SimpleCommandMap(Server server) { this.server = server; }

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    /**
     * Unlike Bukkit, which keeps a command already under a taken label and returns false, this
     * stub overwrites any earlier entry, aliases included, and always returns true.
     */
    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase(Locale.ENGLISH).trim();
        command.label = label;
        knownCommands.put(label, command);
        knownCommands.put(fallbackPrefix.toLowerCase(Locale.ENGLISH).trim() + ":" + label, command);
        if (command.getAliases() != null) {
            for (String alias : command.getAliases()) knownCommands.put(alias.toLowerCase(Locale.ENGLISH).trim(), command);
        }
        return true;
    }

    @Override
    public boolean dispatch(CommandSender sender, String cmdLine) {
        String[] parts = cmdLine.split(" ");
        if (parts.length == 0) return false;
        String label = parts[0].toLowerCase(Locale.ENGLISH);
        Command target = getCommand(label);
        if (target == null) return false;
        // An exception thrown by execute propagates unchanged here, whereas Bukkit wraps it in a
        // CommandException.
        target.execute(sender, label, Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    @Override public void clearCommands() { knownCommands.clear(); }

    @Override public Command getCommand(String name) { return knownCommands.get(name.toLowerCase(Locale.ENGLISH)); }
}
