/*
 * Network-wide messaging and shared state over Redis. Each write method builds a JSON object
 * tagged with a "type" field and publishes it on the configured channel through a pooled
 * connection. The subscriber created in the constructor passes every message on that channel, this
 * server's own included, to handleMessage on its own thread. handleMessage switches on the type
 * and either broadcasts, updates parties or messages players. The chat settings and server status
 * are plain hash reads and writes through the same storage pool. The server status write
 * overwrites this server's entry.
 */
package me.zalnerio.dexter.redis;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.party.Party;
import me.zalnerio.dexter.server.ServerData;
import me.zalnerio.dexter.shared.redis.JedisSettings;
import me.zalnerio.dexter.shared.redis.JedisStorage;
import me.zalnerio.dexter.shared.redis.subscription.JedisSubscriber;
import me.zalnerio.dexter.shared.redis.subscription.impl.StringJedisSubscriptionGenerator;
import me.zalnerio.dexter.util.CC;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.configuration.file.FileConfiguration;

import redis.clients.jedis.Jedis;

/**
 * The network's messages: every server publishes JSON to one channel and handles every message
 * on it, its own included. Shared settings and server status live in Redis hashes.
 */
public class RedisManager {

    /**
     * Hash of chat settings: "silenced" ("true" or unset) and "slowdown" (milliseconds, or unset).
     */
    public static final String CHAT_KEY = "chat";
    /**
     * Hash of server status JSON by server id.
     */
    public static final String SERVERS_KEY = "servers";

    /**
     * Used when messages arrive to reach the party manager.
     */
    private final Dexter plugin;
    /**
     * From redis.channel; every server must use the same value to see each other's messages.
     */
    private final String channel;
    /**
     * Pooled connections for publishing and hash reads and writes.
     */
    private final JedisStorage storage;
    /**
     * Owns a separate pool and a thread that stays subscribed until close.
     */
    private final JedisSubscriber<String> subscriber;

    public RedisManager(Dexter plugin) {
        this.plugin = plugin;

        FileConfiguration config = plugin.getConfig();
        // An empty or missing password makes the pool connect without one.
        JedisSettings settings = new JedisSettings(config.getString("redis.host"), config.getInt("redis.port"), config.getString("redis.password"));

        this.channel = config.getString("redis.channel");
        this.storage = new JedisStorage(settings);
        // Starting the subscriber here means messages can reach handleMessage before the
        // constructor returns.
        this.subscriber = new JedisSubscriber<>(settings, channel, new StringJedisSubscriptionGenerator(), this::handleMessage);
    }

    /**
     * Every server, this one included, broadcasts the announcement once it comes back through the
     * subscription.
     */
    public void writeAnnounce(String name, String game, String serverId) {
        JsonObject object = message("announce");
        object.addProperty("name", name);
        object.addProperty("game", game);
        object.addProperty("server", serverId);
        publish(object);
    }

    public void writePartyUpdate(Party party) {
        JsonObject object = message("party-update");
        object.add("party", party.toJson());
        publish(object);
    }

    /**
     * The whole party is sent, not just an id, so receivers can rebuild it with Party.fromJson.
     */
    public void writePartyDelete(Party party) {
        JsonObject object = message("party-delete");
        object.add("party", party.toJson());
        publish(object);
    }

    /**
     * The target travels as a UUID string; only the server where that player is online shows the
     * invite.
     */
    public void writePartyInvite(String leaderName, UUID target) {
        JsonObject object = message("party-invite");
        object.addProperty("leader", leaderName);
        object.addProperty("target", target.toString());
        publish(object);
    }

    public void writePartyMessage(Party party, String text) {
        JsonObject object = message("party-message");
        object.add("party", party.toJson());
        object.addProperty("message", text);
        publish(object);
    }

    public void writeServerData(ServerData serverData) {
        // The server id is the hash field, so each server keeps exactly one entry. The value is
        // Gson's JSON of the ServerData fields.
        storage.set(SERVERS_KEY, serverData.getServerId(), new Gson().toJson(serverData));
    }

    public boolean isChatSilenced() {
        // Unset gives null, which parses as false; the text is matched case-insensitively against
        // "true".
        return Boolean.parseBoolean(storage.get(CHAT_KEY, "silenced"));
    }

    public long getChatSlowDownTime() {
        String slowDown = storage.get(CHAT_KEY, "slowdown");
        // Unset means no slowdown. A value that is not a whole number throws NumberFormatException
        // to the caller.
        return slowDown == null ? 0L : Long.parseLong(slowDown);
    }

    public void close() {
        subscriber.close();
        storage.close();
    }

    private JsonObject message(String type) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        return object;
    }

    /**
     * The connection always goes back to the pool, even when publishing throws.
     */
    private void publish(JsonObject object) {
        Jedis jedis = storage.getJedis();
        try {
            jedis.publish(channel, object.toString());
        } finally {
            storage.cleanup(jedis);
        }
    }

    @SuppressWarnings("deprecation")
    private void handleMessage(String json) {
        // Runs on the subscriber thread, not the server thread. Malformed JSON throws here, and
        // the subscriber logs it and keeps listening.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();

        // An unknown type falls through and is ignored. A message with no "type" field throws and
        // is logged by the subscriber.
        switch (object.get("type").getAsString()) {
            case "announce":
                Bukkit.broadcastMessage(object.get("name").getAsString() + CC.GRAY + " is hosting " + CC.RED
                        + object.get("game").getAsString() + CC.GRAY + " on " + CC.RED + object.get("server").getAsString() + CC.GRAY + ".");
                break;
            case "party-update":
                plugin.getPartyManager().updateParty(Party.fromJson(object.getAsJsonObject("party")));
                break;
            case "party-delete":
                plugin.getPartyManager().deleteParty(Party.fromJson(object.getAsJsonObject("party")));
                break;
            case "party-invite":
                // Bukkit.getPlayer returns null on every server where the target is not online, so
                // the message shows at most once.
                Player target = Bukkit.getPlayer(UUID.fromString(object.get("target").getAsString()));
                if (target != null) {
                    target.sendMessage(CC.YELLOW + object.get("leader").getAsString() + CC.GRAY + " has invited you to their party.");
                }
                break;
            case "party-message":
                // Each server rebuilds the party from the message and messages it there.
                Party.fromJson(object.getAsJsonObject("party")).messageOnline(object.get("message").getAsString());
                break;
        }
    }
}
