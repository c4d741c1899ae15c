// Stand-in for Bukkit 1.8.8's org.bukkit.scoreboard.ScoreboardManager (not the real Bukkit).
package org.bukkit.scoreboard;

public interface ScoreboardManager {
    Scoreboard getMainScoreboard();
    Scoreboard getNewScoreboard();
}
