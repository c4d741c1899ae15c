/*
 * Draws every online player's sidebar on a repeating server-thread timer. Each run calls the
 * adapter's preLoop, then creates a Board for any player without one. It then sets the board's
 * title and lines from the adapter. Boards are kept per player UUID and dropped on quit.
 */
package me.zalnerio.dexter.board;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.zalnerio.dexter.Dexter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Every adapter interval, gives each online player a {@link Board} and fills it from the adapter.
 */
public class BoardManager extends BukkitRunnable implements Listener {

    private final BoardAdapter adapter;
    private final Map<UUID, Board> boards = new ConcurrentHashMap<>();

    public BoardManager(Dexter plugin, BoardAdapter adapter) {
        this.adapter = adapter;

        plugin.getServer().getPluginManager().registerEvents(this, plugin);
        // The adapter's interval is in ticks and is used as both the first delay and the period.
        runTaskTimer(plugin, adapter.getInterval(), adapter.getInterval());
    }

    @Override
    public void run() {
        adapter.preLoop();

        for (Player player : Dexter.getInstance().getServer().getOnlinePlayers()) {
            // A board is made only once per stay; its constructor attaches the new scoreboard to
            // the player.
            Board board = boards.computeIfAbsent(player.getUniqueId(), uuid -> new Board(player, adapter));
            board.setTitle(adapter.getTitle(player));
            board.setLines(adapter.getScoreboard(player, board));
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Removing the board on quit means a player who rejoins gets a fresh Board and scoreboard.
        boards.remove(event.getPlayer().getUniqueId());
    }
}
