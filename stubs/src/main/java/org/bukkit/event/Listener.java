// Stand-in for Bukkit 1.8.8's org.bukkit.event.Listener (not the real Bukkit).
package org.bukkit.event;

public interface Listener {
}
