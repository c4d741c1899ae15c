// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.EventExecutor (not the real Bukkit).
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface EventExecutor {
    void execute(Listener listener, Event event) throws EventException;
}
