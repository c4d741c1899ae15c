/*
 * Checks plugin-wide behaviour on the test server. It covers enabling with the configured server
 * id, /help answering by server type, HashingUtil.sha256 matching the JDK digest as lower-case
 * hex, and AbstractCallback throwing its message only after an error is recorded.
 */
package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.shared.api.callback.AbstractCallback;
import me.zalnerio.dexter.util.HashingUtil;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class PluginTest {

    @Test
    void enablesFromItsPluginYmlAndConfig() {
        assertTrue(TestServer.plugin().isEnabled());
        assertEquals("server-1", TestServer.plugin().getServerId());
        StandInPlayer player = TestServer.join("AEnabler", true);
        // A command that runs only if the plugin registered its commands on enable.
        assertEquals("§eSuccessfully force-ran the garbage collector.", TestServer.run(player, "/forceclearram").get(0));
        TestServer.get().quit(player);
    }

    @Test
    void helpAnswersPerServerType() {
        StandInPlayer player = TestServer.join("AHelper", false);
        try {
            // Each type switch changes the help reply without restarting the player's session.
            TestServer.type(ServerType.HUB);
            assertTrue(TestServer.run(player, "/help").contains("§cYou are in the lobby. Join a server to get started!"));
            TestServer.type(ServerType.PRACTICE);
            List<String> page = TestServer.run(player, "/help");
            assertEquals(20, page.size());
            // The page is framed by 53 dashes in dark red strikethrough, the rule
            // StringUtil.getBorderLine builds.
            assertEquals("§4§m" + "-".repeat(53), page.get(0));
            assertEquals(page.get(0), page.get(19));
            // trim drops the padding that centring adds, so only the title's end is compared.
            assertTrue(page.get(1).trim().endsWith("Practice Information"));
            assertTrue(page.contains("§4§lCommon Commands:"));
            TestServer.type(ServerType.KITPVP);
            assertTrue(TestServer.run(player, "/help").contains("§cYou do not need help on this server."));
        } finally {
            // Restores OTHER even on failure, so later tests do not run as KITPVP.
            TestServer.type(ServerType.OTHER);
            TestServer.get().quit(player);
        }
    }

    @Test
    void sha256GivesTheDigestInHex() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("ASecreté".getBytes(StandardCharsets.UTF_8));
        // %064x pads the positive BigInteger to 64 hex digits and keeps leading zeros. The é
        // checks that the text is hashed as UTF-8 bytes.
        assertEquals(String.format("%064x", new BigInteger(1, digest)), HashingUtil.sha256("ASecreté"));
        assertNotEquals(HashingUtil.sha256("ASecret"), HashingUtil.sha256("ASecret2"));
    }

    @Test
    void callbackRecordsAnErrorAndThrowsItsMessage() throws Exception {
        AbstractCallback callback = new AbstractCallback("ALookup failed") {
            @Override
            public void callback(JsonElement response) {
            }
        };
        // Before any error, throwException must not throw.
        callback.throwException();
        assertFalse(callback.isErrorCalled());
        callback.onError("timeout");
        assertTrue(callback.isErrorCalled());
        // After onError("timeout"), it throws with the message given to the constructor, not with
        // the error text.
        assertEquals("ALookup failed", assertThrows(Exception.class, callback::throwException).getMessage());
    }
}
