// Stand-in for Bukkit 1.8.8's org.bukkit.event.EventPriority (not the real Bukkit): handlers run LOWEST first.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
