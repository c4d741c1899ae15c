/*
 * Tests of the free tag reward: a player whose UUID is listed in the test server's likes file can
 * claim it once with /redeem, after which the join reminder stops. The likes file is appended to,
 * so earlier entries stay. The refusal cases cover a player who is not listed, an API URL in the
 * plugin config that cannot be reached, and the console, which cannot redeem.
 */
package me.zalnerio.dexter;

import static java.nio.file.StandardOpenOption.APPEND;
import static java.nio.file.StandardOpenOption.CREATE;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import me.zalnerio.dexter.profile.Profile;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInConsole;
import standin.StandInPlayer;

class RedeemTest {

    /**
     * The reminder line is sent on join to players who have not claimed the reward.
     */
    static boolean reminded(StandInPlayer p) {
        return p.getMessages().contains("§c§lFree Tag Alert");
    }

    @Test
    void likedPlayerClaimsTheTagOnce() throws Exception {
        StandInPlayer watcher = TestServer.join("BWatcher", false);
        StandInPlayer p = TestServer.get().join("BLiker", null);
        assertTrue(reminded(p));
        // Writing the UUID on its own line marks this player as having liked the server.
        Files.writeString(TestServer.likes.toPath(), p.getUniqueId() + "\n", CREATE, APPEND);

        List<String> m = TestServer.run(p, "/redeem");
        Profile profile = Profile.getByUuid(p.getUniqueId());
        assertTrue(profile.isClaimReward());
        assertTrue(profile.getTags().containsKey("1C382"));
        String claim = "§cBLiker §fhas claimed their free §4§lTag§f.";
        assertTrue(m.contains(claim));
        assertTrue(watcher.getMessages().contains(claim));
        assertTrue(m.contains("§aYou have received your tag! Thanks for your support!"));
        // /reward answers from the same claim state, so it refuses once the tag is taken.
        assertTrue(TestServer.run(p, "/reward").contains("§cYou already claimed your free tag!"));

        TestServer.get().quit(p);
        TestServer.get().tick(1);
        p = TestServer.get().join("BLiker", null);
        assertFalse(reminded(p));
        TestServer.get().quit(p);
        TestServer.get().quit(watcher);
    }

    @Test
    void redeemRefusesWithoutALikeOrApiOrPlayer() {
        StandInPlayer p = TestServer.get().join("BNoLike", null);
        assertTrue(reminded(p));
        assertTrue(TestServer.run(p, "/redeem").containsAll(List.of("§cYou haven't liked us on NameMC!",
                "§chttps://namemc.com/server/network.example")));
        FileConfiguration config = TestServer.plugin().getConfig();
        String url = config.getString("namemc.api-url");
        // An address where nothing answers makes the check fail with an error line; the old URL is
        // put back in finally so later tests reach the API again.
        config.set("namemc.api-url", "https://localhost:1");
        try {
            assertTrue(TestServer.run(p, "/redeem").stream().anyMatch(m -> m.startsWith("§cCannot read url content! ")));
        } finally {
            config.set("namemc.api-url", url);
        }
        // Neither refusal marks the reward claimed, so the reminder comes back on the next join.
        assertFalse(Profile.getByUuid(p.getUniqueId()).isClaimReward());

        TestServer.get().quit(p);
        TestServer.get().tick(1);
        p = TestServer.get().join("BNoLike", null);
        assertTrue(reminded(p));
        TestServer.get().quit(p);

        StandInConsole console = TestServer.get().getConsoleSender();
        console.clearMessages();
        TestServer.get().dispatchCommand(console, "redeem");
        assertTrue(console.getMessages().contains("You're so silly!"));
    }
}
