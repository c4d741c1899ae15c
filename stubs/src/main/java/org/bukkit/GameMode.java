// Stand-in for Bukkit 1.8.8's org.bukkit.GameMode (not the real Bukkit).
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
