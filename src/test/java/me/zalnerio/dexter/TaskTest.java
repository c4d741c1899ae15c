/*
 * Tests timed behaviour by advancing the shared server's ticks, at Minecraft's 20 ticks a second.
 * It covers the AutomaticShutdownTask countdown and how a PreShutdownEvent listener cancels it,
 * the rotation of announcements, and the sidebar that a BoardAdapter drives. The first test really
 * stops the server, so the next TestServer.get() starts a fresh one. Each test cleans up what it
 * leaves running, such as a shutdown task or a board manager.
 */
package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import me.zalnerio.dexter.board.*;
import me.zalnerio.dexter.tasks.AutomaticShutdownTask;
import me.zalnerio.dexter.util.event.PreShutdownEvent;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.scoreboard.*;
import org.junit.jupiter.api.Test;
import standin.*;

class TaskTest {

    /**
     * Only while this is true does the listener from the second test cancel the shutdown. The
     * listener stays registered as long as that server runs, so the finally block sets this back
     * to false.
     */
    static volatile boolean cancelShutdown;

    static String left(String time) { return "§cThe server will shut down in " + time; }

    @Test
    void countdownEndsInShutdown() {
        StandInServer server = TestServer.get();
        StandInPlayer p = TestServer.join("AShutdown", false);
        // 1200 ticks are 60 seconds, long enough for the 60, 30 and 1 second warnings but not for
        // the stop itself. The 40 ticks after that are enough for the stop.
        new AutomaticShutdownTask().run();
        server.tick(1200);
        assertFalse(server.isStopped());
        assertTrue(p.getMessages().containsAll(List.of(left("60 seconds."), left("30 seconds."), left("1 second."))));
        server.tick(40);
        assertTrue(server.isStopped());
    }

    @Test
    void secondRunCutsTheCountdownAndAListenerCancelsIt() {
        Dexter plugin = TestServer.plugin();
        plugin.getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PreShutdownEvent event) {
                if (cancelShutdown) {
                    event.setCancelled(true);
                }
            }
        }, plugin);
        StandInPlayer p = TestServer.join("ACanceller", false);
        cancelShutdown = true;
        try {
            new AutomaticShutdownTask().run();
            TestServer.get().tick(20);
            assertTrue(p.getMessages().contains(left("60 seconds.")));
            // A second run during the countdown must shorten it. At 260 ticks (13 seconds) in
            // total, the 10 second warning has been sent and the 30 second one never was. The
            // listener has cancelled the stop and the task has been cleared.
            new AutomaticShutdownTask().run();
            TestServer.get().tick(240);
            assertTrue(p.getMessages().containsAll(List.of(left("10 seconds."), "§aThe server shutdown has been cancelled.")));
            assertFalse(p.getMessages().contains(left("30 seconds.")));
            assertFalse(TestServer.get().isStopped());
            assertNull(plugin.getShutdownTask());
        } finally {
            cancelShutdown = false;
            // If an assertion failed early, a task may still be counting down. It is cancelled
            // here so it cannot stop the server during later tests.
            if (plugin.getShutdownTask() != null) {
                plugin.getShutdownTask().cancel();
                plugin.setShutdownTask(null);
            }
            TestServer.get().quit(p);
        }
    }

    @Test
    void announcementsTakeTurns() {
        // Each announcement is recognised by a substring, and this list gives their rotation
        // order.
        List<String> order = List.of("Twitter", "Report players", "Butterfly", "Do you need help", "Donors", "block glitch");
        StandInPlayer p = TestServer.join("AAnnounced", false);
        // The test expects exactly two announcements in 2400 ticks.
        TestServer.get().tick(2400);
        List<Integer> seen = new ArrayList<>();
        for (String m : p.getMessages()) {
            if (m.startsWith("§8[§4§l!§8]")) {
                seen.add(order.indexOf(order.stream().filter(m::contains).findFirst().orElseThrow()));
            }
        }
        assertEquals(2, seen.size());
        // The second announcement must be the next one in order, wrapping around: after index 5
        // comes (5 + 1) % 6 = 0.
        assertEquals((seen.get(0) + 1) % 6, seen.get(1));
        TestServer.get().quit(p);
    }

    @Test
    void boardShowsTheAdaptersTitleAndLines() {
        // The list is mutable so the adapter returns the changed line on the next update.
        List<String> lines = new ArrayList<>(List.of("AOne", "ATwo"));
        AtomicInteger created = new AtomicInteger();
        StandInPlayer p = TestServer.join("ABoarded", false);
        TestServer.plugin().setBoardAdapter(new BoardAdapter() {
            public List<String> getScoreboard(Player player, Board board) { return lines; }
            public String getTitle(Player player) { return "§6ATitle"; }
            public long getInterval() { return 10; }
            public void onScoreboardCreate(Player player, Scoreboard scoreboard) { created.addAndGet(player == p ? 1 : 0); }
            public void preLoop() {}
        });
        try {
            TestServer.get().tick(10);
            Objective sidebar = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
            assertEquals("§6ATitle", sidebar.getDisplayName());
            // Each entry has § and its line index appended, and scores count down from the number
            // of lines. With two lines, AOne§0 scores 2 and ATwo§1 scores 1.
            assertEquals(2, sidebar.getScore("AOne§0").getScore());
            assertEquals(1, sidebar.getScore("ATwo§1").getScore());
            lines.set(1, "AThree");
            TestServer.get().tick(10);
            // The changed line replaces ATwo§1 rather than adding a third entry.
            assertEquals(Set.of("AOne§0", "AThree§1"), p.getScoreboard().getEntries());
            assertEquals(1, sidebar.getScore("AThree§1").getScore());
            // The scoreboard is created once for this player, even though it was updated twice.
            assertEquals(1, created.get());
        } finally {
            for (RegisteredListener l : PlayerQuitEvent.getHandlerList().getRegisteredListeners()) {
                // The BoardManager is found among the PlayerQuitEvent listeners and cancelled, so
                // it stops updating boards in later tests.
                if (l.getListener() instanceof BoardManager board) {
                    board.cancel();
                }
            }
            TestServer.get().quit(p);
        }
    }
}
