/*
 * End-to-end checks of chat commands, run through the test server against the real plugin. Each
 * test joins named players, as op or not, dispatches commands, and asserts on the exact
 * colour-coded lines returned to the sender or received by others, then quits those players.
 * Covered are sub-command routing, permission and console refusals, the web address pattern,
 * broadcast, chat clearing and speed limits.
 */
package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import me.zalnerio.dexter.util.Patterns;
import org.junit.jupiter.api.Test;
import standin.*;

class CommandTest {

    /**
     * §c is the red code, so expected lines include the colour codes exactly as sent.
     */
    static final String NO_PERM = "§cYou do not have permission to perform this command.";

    /**
     * Passes the whole reply as the failure message, so a mismatch shows every line received.
     */
    static void says(List<String> got, String line) {
        assertTrue(got.contains(line), got.toString());
    }

    @Test
    void subcommandsGetTheRestOfTheArguments() {
        StandInPlayer player = TestServer.join("ARouter", true);
        // Upper-case PERMISSIONS is still routed to the sub-command, which gets the remaining
        // argument as the rank name.
        says(TestServer.run(player, "/rank PERMISSIONS ANoRank"), "§cThat rank was not not found.");
        says(TestServer.run(player, "/rank permissions"), "§c/rank permissions <rank>");
        // An unknown sub-command falls back to the rank help listing.
        assertTrue(TestServer.run(player, "/rank nosuch ANoRank").contains("§cRank Help"));
        TestServer.get().quit(player);
    }

    @Test
    void refusesWithoutPermissionOrFromConsole() {
        StandInPlayer player = TestServer.join("ANoPerms", false);
        StandInPlayer op = TestServer.join("ANoPermsOp", true);
        says(TestServer.run(player, "/bc ASecretWord"), NO_PERM);
        // The op must not see the word, which shows the refused broadcast sent nothing.
        assertFalse(op.getMessages().stream().anyMatch(m -> m.contains("ASecretWord")));
        says(TestServer.run(player, "/rank create ANoPermRank"), NO_PERM);
        // The refused create must also leave no rank behind.
        assertNull(TestServer.plugin().getRankManager().getById("ANoPermRank"));
        StandInConsole console = TestServer.get().getConsoleSender();
        // Clearing first means the assertion sees only this command's reply.
        console.clearMessages();
        // No leading slash, since dispatchCommand takes the bare command line.
        TestServer.get().dispatchCommand(console, "speed fly 3");
        says(console.getMessages(), "§cThis command can only be performed in game.");
        TestServer.get().quit(player);
        TestServer.get().quit(op);
    }

    @Test
    void webUrlPattern() {
        for (String url : List.of("https://youtu.be/x", "twitch.tv/name", "example.com/path")) {
            assertTrue(Patterns.WEB_URL.matcher(url).matches(), url);
        }
        // "3.14" fails because the last label must be two or more letters; "end." fails because no
        // label follows the dot.
        for (String word : List.of("hello", "3.14", "end.")) {
            assertFalse(Patterns.WEB_URL.matcher(word).matches(), word);
        }
    }

    @Test
    void broadcastReachesEveryone() {
        StandInPlayer op = TestServer.join("ABroadcaster", true);
        StandInPlayer other = TestServer.join("AListener", false);
        // {nl} splits the message into lines and &c becomes §c. The second line arrives as "there
        // " with its trailing space, directly after the first.
        List<String> got = TestServer.run(op, "/bc &cHi{nl}there");
        int at = got.indexOf("§cHi");
        assertEquals("there ", got.get(at + 1));
        assertTrue(other.getMessages().containsAll(List.of("§cHi", "there ")));
        says(TestServer.run(op, "/broadcast"), "§cUsage: /broadcast <message>");
        TestServer.get().quit(op);
        TestServer.get().quit(other);
    }

    @Test
    void clearChatBlanksNonStaff() {
        StandInPlayer op = TestServer.join("AClearer", true);
        StandInPlayer other = TestServer.join("AReader", false);
        List<String> got = TestServer.run(op, "/cc");
        says(got, "§aChat has been cleared by AClearer.");
        // The sender sees only the notice, with no blank lines.
        assertFalse(got.contains(""));
        // The non-staff reader gets exactly 75 blank lines and no notice naming who cleared.
        assertEquals(75, Collections.frequency(other.getMessages(), ""));
        assertFalse(other.getMessages().stream().anyMatch(m -> m.contains("cleared")));
        TestServer.get().quit(op);
        TestServer.get().quit(other);
    }

    @Test
    void speedSetsAndRefuses() {
        StandInPlayer player = TestServer.join("ASpeeder", true);
        says(TestServer.run(player, "/speed fly 3"), "§eYou've set your fly speed to §63§e.");
        // The level is stored as a tenth: 3 gives 0.3, and 10 gives 1.0 for walking.
        assertEquals(0.3f, player.getFlySpeed(), 1e-6);
        TestServer.run(player, "/speed w 10");
        assertEquals(1f, player.getWalkSpeed(), 1e-6);
        says(TestServer.run(player, "/speed walk 11"), "§cSpeed limit is 10.");
        // Both 11 and 0 are refused, with different messages. The final asserts confirm that no
        // refused or malformed call changed either speed.
        says(TestServer.run(player, "/speed fly 0"), "§cSpeed limit is 10. Slow down!");
        says(TestServer.run(player, "/speed fly x"), "§cFailed to parse integer.");
        says(TestServer.run(player, "/speed fly"), "§cUsage: /speed <fly|walk> <speed>");
        assertEquals(1f, player.getWalkSpeed(), 1e-6);
        assertEquals(0.3f, player.getFlySpeed(), 1e-6);
        TestServer.get().quit(player);
    }
}
