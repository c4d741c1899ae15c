package me.zalnerio.dexter;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import me.zalnerio.dexter.server.ServerType;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.NameMcStandIn;
import standin.StandInServer;
import standin.StandInPlayer;

/**
 * The plug-in on the stand-in server, as the tests share it: Mongo in-process (memory backend),
 * the machine's Redis (on a channel of its own) and the NameMC stand-in. A server that a test
 * shut down is started again by the next get().
 */
public final class TestServer {

    public static File likes;
    public static NameMcStandIn nameMc;
    public static int nameMcPort;
    private static InetSocketAddress mongo;
    private static StandInServer server;

    public static synchronized StandInServer get() {
        if (server == null || server.isStopped()) {
            start();
        }
        return server;
    }

    public static Dexter plugin() {
        get();
        return Dexter.getInstance();
    }

    private static void start() {
        try {
            File folder = Files.createTempDirectory("dexter-test").toFile();
            if (mongo == null) {
                mongo = new MongoServer(new MemoryBackend()).bind();
                try (ServerSocket socket = new ServerSocket(0)) {
                    nameMcPort = socket.getLocalPort();
                }
                likes = new File(folder, "likes.txt");
                nameMc = new NameMcStandIn(nameMcPort, folder, likes);
                System.setProperty("javax.net.ssl.trustStore", new File(folder, "namemc-trust.p12").getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            }

            YamlConfiguration config = YamlConfiguration.loadConfiguration(
                    new InputStreamReader(TestServer.class.getResourceAsStream("/config.yml")));
            config.set("mongo.port", mongo.getPort());
            config.set("redis.channel", "dexter-test-" + UUID.randomUUID());
            config.set("namemc.api-url", "https://localhost:" + nameMcPort);
            File dataFolder = new File(folder, "plugins/Dexter");
            dataFolder.mkdirs();
            config.save(new File(dataFolder, "config.yml"));

            server = new StandInServer(folder);
            server.loadPlugin(TestServer.class.getClassLoader());
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void type(ServerType type) {
        plugin().getConfig().set("server.type", type.name());
    }

    /**
     * A new player; op'ed when asked. Names must differ between tests.
     */
    public static StandInPlayer join(String name, boolean op) {
        StandInPlayer player = get().join(name, null);
        player.setOp(op);
        player.clearMessages();
        return player;
    }

    /**
     * The player's chat line (a command when it starts with /), then one tick; returns what the
     * player received.
     */
    public static List<String> run(StandInPlayer player, String line) {
        player.clearMessages();
        player.chat(line);
        get().tick(1);
        return player.getMessages();
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            get().tick(1);
        }
    }
}
