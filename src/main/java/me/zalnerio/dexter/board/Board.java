package me.zalnerio.dexter.board;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * One player's sidebar: a title and lines in order, updated in place.
 */
public class Board {

    /**
     * The most lines a sidebar shows.
     */
    private static final int MAX_LINES = 15;

    private final Scoreboard scoreboard;
    private final Objective objective;
    private List<String> entries = new ArrayList<>();

    public Board(Player player, BoardAdapter adapter) {
        this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        this.objective = scoreboard.registerNewObjective("board", "dummy");
        this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);

        adapter.onScoreboardCreate(player, scoreboard);
        player.setScoreboard(scoreboard);
    }

    public void setTitle(String title) {
        if (!title.equals(objective.getDisplayName())) {
            objective.setDisplayName(title);
        }
    }

    public void setLines(List<String> lines) {
        // A colour code of its own at the end of each line keeps equal lines apart.
        List<String> fresh = new ArrayList<>();
        for (int i = 0; i < Math.min(lines.size(), MAX_LINES); i++) {
            fresh.add(lines.get(i) + ChatColor.values()[i]);
        }

        for (String entry : entries) {
            if (!fresh.contains(entry)) {
                scoreboard.resetScores(entry);
            }
        }
        for (int i = 0; i < fresh.size(); i++) {
            objective.getScore(fresh.get(i)).setScore(fresh.size() - i);
        }
        entries = fresh;
    }
}
