/*
 * Tests of features that share state through a local Redis server: announcements, chat silence and
 * slowdown, chat formatting and filtering, the server status heartbeat, the JedisStorage wrapper,
 * and staff mode and vanish, whose availability depends on the server type set through
 * TestServer.type. The test reads and writes the chat and servers hashes directly with its own
 * connection. After each test it clears the chat flags, sets the type back to OTHER and quits
 * every player joined through join, so one test's settings do not leak into the next.
 */
package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.shared.redis.JedisSettings;
import me.zalnerio.dexter.shared.redis.JedisStorage;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import standin.StandInPlayer;

class RedisTest {

    /**
     * One connection shared by all tests, used to set and clear the hash fields that the plugin
     * reads.
     */
    private static final Jedis REDIS = new Jedis("localhost", 6379);
    private final List<StandInPlayer> joined = new ArrayList<>();

    private StandInPlayer join(String name, boolean op) {
        StandInPlayer player = TestServer.join(name, op);
        joined.add(player);
        return player;
    }

    /**
     * Compares after stripping colour codes, so only the plain text has to match.
     */
    private static boolean has(List<String> messages, String text) {
        return messages.stream().anyMatch(m -> ChatColor.stripColor(m).contains(text));
    }

    @AfterEach
    void reset() {
        REDIS.hdel("chat", "silenced", "slowdown");
        TestServer.type(ServerType.OTHER);
        joined.forEach(TestServer.get()::quit);
    }

    @Test
    void announceGoesThroughRedisFromUhcServersOnceIn30Seconds() {
        TestServer.type(ServerType.UHC);
        // Clearing the last announce time lets the first /announce through, and a second one
        // within 30 seconds is refused.
        TestServer.plugin().setLastAnnounce(null);
        StandInPlayer host = join("CHost", true);
        StandInPlayer other = join("CWatcher", false);

        TestServer.run(host, "/announce");
        // The announcement reaches other players through Redis, so the test waits for it instead
        // of checking at once.
        TestServer.await(() -> has(other.getMessages(), "CHost is hosting UHC on server-1."));
        assertTrue(has(TestServer.run(host, "/announce"), "You must wait before this server can be announced again."));

        TestServer.type(ServerType.HUB);
        TestServer.plugin().setLastAnnounce(null);
        assertTrue(has(TestServer.run(host, "/announce"), "You cannot announce this type of game."));
    }

    @Test
    void silencedChatStopsAllButStaff() {
        StandInPlayer talker = join("CQuiet", false);
        StandInPlayer staff = join("CQStaff", true);
        StandInPlayer ear = join("CQEar", false);
        // Setting the hash field directly mutes chat: staff can still speak and be heard, while
        // the refused line never reaches other players.
        REDIS.hset("chat", "silenced", "true");

        assertTrue(has(TestServer.run(talker, "hello"), "Chat is currently muted."));
        TestServer.run(staff, "still here");
        assertFalse(has(ear.getMessages(), "hello"));
        assertTrue(has(ear.getMessages(), "still here"));
    }

    @Test
    void chatCooldownIsThreeSecondsOrTheSlowdownAndStaffSkipIt() {
        StandInPlayer player = join("CSlow", false);
        StandInPlayer staff = join("CSlowStaff", true);
        Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());

        assertTrue(has(TestServer.run(player, "one"), "one"));
        // After one message the cooldown ends about 3000 ms ahead; the lower bound of 2000 leaves
        // room for the time spent handling the message.
        long left = profile.getChatCooldown() - System.currentTimeMillis();
        assertTrue(left > 2000 && left <= 3000, "cooldown " + left);
        List<String> refused = TestServer.run(player, "two");
        assertTrue(has(refused, "Please wait, before typing again."));
        assertFalse(has(refused, "two"));
        // Staff send two lines back to back and both go through.
        TestServer.run(staff, "first");
        assertTrue(has(TestServer.run(staff, "second"), "second"));

        // With slowdown at 60000 ms, the next cooldown is set about 60 s ahead (checked as more
        // than 50 s), and the following line gets the slowed-down reply.
        REDIS.hset("chat", "slowdown", "60000");
        // Resetting the cooldown to 0 lets the next line through at once.
        profile.setChatCooldown(0);
        assertTrue(has(TestServer.run(player, "three"), "three"));
        assertTrue(profile.getChatCooldown() - System.currentTimeMillis() > 50_000);
        assertTrue(has(TestServer.run(player, "four"), "Chat is currently slowed down."));
    }

    @Test
    void chatLineCarriesPrefixColourNameAndTag() {
        Rank rank = new Rank("CChat", 3, new ArrayList<>(), "&8*", "&7[C] ", "&b", new ArrayList<>(), false, 2);
        TestServer.plugin().getRankManager().updateRank(rank);
        TestServer.plugin().getTagManager().addTagById("CTagF", "C&eFmt");
        try {
            StandInPlayer player = join("CFmt", false);
            StandInPlayer ear = join("CFmtEar", false);
            Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());
            profile.setRank(rank);
            profile.setActiveTag("C&eFmt");

            TestServer.run(player, "hello there");
            // The line is prefix, name in the rank colour &b, suffix &8*, then a space and the
            // active tag, followed by two white codes before the colon.
            assertTrue(ear.getMessages().contains("\u00a77[C] \u00a7bCFmt\u00a78*\u00a7b C\u00a7eFmt\u00a7f\u00a7f: hello there"),
                    ear.getMessages().toString());
        } finally {
            TestServer.plugin().getTagManager().removeTagById("CTagF");
            TestServer.plugin().getRankManager().deleteRank(rank);
        }
    }

    @Test
    void filteredLinesReachOnlyTheSenderAndAFilterCopyReachesStaff() {
        StandInPlayer player = join("CFilt", false);
        StandInPlayer ear = join("CFiltEar", false);
        StandInPlayer staff = join("CFiltStaff", true);
        Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());

        // The first two lines are caught by the filter and the youtu.be link is not; a filtered
        // line still echoes to its sender but reaches no other player, and staff get a [Filter]
        // copy naming the sender.
        for (String line : List.of("you kys", "see example.com", "see https://youtu.be/x")) {
            boolean filtered = !line.contains("youtu");
            // The cooldown is cleared on each pass so the next line is not refused for coming too
            // soon.
            profile.setChatCooldown(0);
            ear.clearMessages();
            staff.clearMessages();
            assertTrue(has(TestServer.run(player, line), line));
            assertEquals(!filtered, has(ear.getMessages(), line), line);
            assertEquals(filtered, staff.getMessages().contains("\u00a7c[Filter] \u00a77CFilt: " + line), line);
        }
    }

    @Test
    void serverStatusIsRewrittenEvery100Ticks() {
        TestServer.type(ServerType.KITMAP);
        REDIS.hdel("servers", "server-1");
        // Deleting the entry first proves that the 100-tick run rewrote it; the stored JSON
        // carries the server id, type, state and online count.
        TestServer.get().tick(100);

        JsonObject status = new Gson().fromJson(REDIS.hget("servers", "server-1"), JsonObject.class);
        assertEquals("server-1", status.get("serverId").getAsString());
        assertEquals("KITMAP", status.get("serverType").getAsString());
        assertEquals("ACTIVE", status.get("state").getAsString());
        assertEquals(TestServer.get().getOnlinePlayers().size(), status.get("playerCount").getAsInt());
    }

    @Test
    void jedisStorageSetsGetsAndRemoves() {
        // Built with a blank password; get returns null for a field that was never set and for one
        // that has been removed.
        JedisStorage storage = new JedisStorage(new JedisSettings("localhost", 6379, ""));
        try {
            storage.set("CRedisTest", "key", "value");
            assertEquals("value", storage.get("CRedisTest", "key"));
            assertNull(storage.get("CRedisTest", "other"));
            storage.remove("CRedisTest", "key");
            assertNull(storage.get("CRedisTest", "key"));
        } finally {
            storage.close();
        }
    }

    @Test
    void staffModeEmptiesAndRestoresOutsideHubAndPractice() {
        StandInPlayer staff = join("CMod", true);
        StandInPlayer viewer = join("CModView", false);
        staff.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD));
        // Hub and practice servers refuse staff mode.
        for (ServerType type : List.of(ServerType.HUB, ServerType.PRACTICE)) {
            TestServer.type(type);
            assertTrue(has(TestServer.run(staff, "/staffmode"), "This command is disabled on this server."));
        }

        TestServer.type(ServerType.KITPVP);
        TestServer.run(staff, "/staffmode");
        // Entering staff mode empties the inventory, switches to creative and hides the player
        // from non-staff; the second toggle puts the sword back in slot 0 and restores survival
        // and visibility.
        assertTrue(Arrays.stream(staff.getInventory().getContents()).allMatch(Objects::isNull));
        assertEquals(GameMode.CREATIVE, staff.getGameMode());
        assertFalse(viewer.canSee(staff));

        TestServer.run(staff, "/staffmode");
        assertEquals(Material.DIAMOND_SWORD, staff.getInventory().getItem(0).getType());
        assertEquals(GameMode.SURVIVAL, staff.getGameMode());
        assertTrue(viewer.canSee(staff));
    }

    @Test
    void vanishOnHubHidesFromNonStaffIncludingLaterJoiners() {
        TestServer.type(ServerType.HUB);
        StandInPlayer vanished = join("CVan", true);
        StandInPlayer viewer = join("CVanView", false);
        StandInPlayer staff = join("CVanStaff", true);

        TestServer.run(vanished, "/vanish");
        // A player who joins after the vanish must be hidden from as well, not only those online
        // when the command ran.
        StandInPlayer late = join("CVanLate", false);
        assertFalse(viewer.canSee(vanished));
        assertFalse(late.canSee(vanished));
        assertTrue(staff.canSee(vanished));

        TestServer.run(vanished, "/vanish");
        assertTrue(viewer.canSee(vanished) && late.canSee(vanished));

        TestServer.type(ServerType.KITPVP);
        // A kitpvp server refuses vanish, unlike the hub.
        assertTrue(has(TestServer.run(vanished, "/vanish"), "You cannot use vanish in this type of game."));
    }
}
