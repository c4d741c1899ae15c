package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PluginTest {

    @Test
    void enablesFromItsPluginYmlAndConfig() {
        assertTrue(TestServer.plugin().isEnabled());
        assertEquals("server-1", TestServer.plugin().getServerId());
        StandInPlayer player = TestServer.join("Enabler", true);
        assertEquals("\u00a7eSuccessfully force-ran the garbage collector.", TestServer.run(player, "/forceclearram").get(0));
    }
}
