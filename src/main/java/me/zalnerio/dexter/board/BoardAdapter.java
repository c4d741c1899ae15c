/*
 * Supplies a player's scoreboard lines and title, plus a long interval and hooks called on
 * scoreboard creation and from preLoop.
 */
package me.zalnerio.dexter.board;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public interface BoardAdapter {

    List<String> getScoreboard(Player player, Board board);

    String getTitle(Player player);
    
    long getInterval();
    
    void onScoreboardCreate(Player player, Scoreboard scoreboard);

    void preLoop();
}
