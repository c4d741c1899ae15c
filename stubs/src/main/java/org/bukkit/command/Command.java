// Stand-in for Bukkit 1.8.8's org.bukkit.command.Command (not the real Bukkit): name, label, aliases, execute.
package org.bukkit.command;

import java.util.*;

public abstract class Command {
    private final String name;
    String label;
    private List<String> aliases;
    protected String description;
    protected String usageMessage;

    protected Command(String name) { this(name, "", "/" + name, new ArrayList<String>()); }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.label = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() { return name; }
    public String getLabel() { return label; }
    public List<String> getAliases() { return aliases; }
    /**
     * Here the new list always shows at once in getAliases. Bukkit instead leaves a registered
     * command's active aliases as they were.
     */
    public Command setAliases(List<String> aliases) { this.aliases = aliases; return this; }
    public String getDescription() { return description; }
    public String getUsage() { return usageMessage; }

    @Override public String toString() { return getClass().getName() + '(' + name + ')'; }
}
