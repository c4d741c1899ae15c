// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.PluginLogger (not the real Bukkit): prefixes records with "[Name] ".
package org.bukkit.plugin;

import java.util.logging.*;

public class PluginLogger extends Logger {
    private final String prefix;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        prefix = "[" + context.getName() + "] ";
        setParent(context.getServer().getLogger());
        setLevel(Level.ALL);
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(prefix + logRecord.getMessage());
        super.log(logRecord);
    }
}
