package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mongodb.client.model.Filters;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import me.zalnerio.dexter.mongo.CoreMongo;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.punishment.Punishment;
import me.zalnerio.dexter.punishment.PunishmentType;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.rank.RankComparator;
import me.zalnerio.dexter.rank.RankManager;

import org.bson.Document;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ProfileTest {

    /**
     * Holds every player joined through join so quitAll can make them leave; JUnit creates a new
     * test instance per test by default, so the list starts empty each time.
     */
    private final List<StandInPlayer> joined = new ArrayList<>();

    private StandInPlayer join(String name, String ip) {
        StandInPlayer player = TestServer.get().join(name, ip);
        joined.add(player);
        return player;
    }

    /**
     * The tests read the stored document right after calling this, so they rely on one tick being
     * enough for the plugin's quit handling to reach the players collection.
     */
    private void quit(StandInPlayer player) {
        TestServer.get().quit(player);
        TestServer.get().tick(1);
    }

    @AfterEach
    void quitAll() {
        joined.forEach(TestServer.get()::quit);
    }

    /**
     * Finds the player's document by the uuid field, which holds the UUID in its string form;
     * first() gives null when nothing matched.
     */
    private static Document stored(UUID uuid) {
        return CoreMongo.getInstance().getPlayers().find(Filters.eq("uuid", uuid.toString())).first();
    }

    /**
     * Builds a raw document shaped like the punishments collection's entries, with a random id,
     * times in milliseconds and a duration where -1 means no expiry in these tests.
     */
    private static Document punishment(UUID uuid, String type, long addedAt, long duration) {
        return new Document("id", UUID.randomUUID().toString()).append("uuid", uuid.toString()).append("added_at", addedAt)
                .append("reason", "x").append("duration", duration).append("type", type);
    }

    /**
     * Builds an in-memory mute without touching the database, so isActive can be checked against
     * chosen start times, durations and removal reasons.
     */
    private static Punishment punishment(long addedAt, long duration, String removed) {
        Punishment punishment = new Punishment(PunishmentType.MUTE);
        punishment.setAddedAt(addedAt);
        punishment.setDuration(duration);
        punishment.setRemovedReason(removed);
        return punishment;
    }

    @Test
    void profileSavedOnQuitIsReadBackOnJoin() {
        Rank rank = new Rank("CSaveRank", 5, new ArrayList<>(), "", "", "&e", new ArrayList<>(), false, 1);
        // Registering the rank lets the stored rank name resolve back to this same object on the
        // next join, which the assertSame below depends on.
        TestServer.plugin().getRankManager().updateRank(rank);
        try {
            StandInPlayer player = join("CSaver", "10.0.0.7");
            Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());
            profile.setRank(rank);
            // Coins are awarded as 50 and then -8, so the stored total of 42 shows that a negative
            // award is subtracted rather than ignored.
            profile.awardCoins(player, 50);
            profile.awardCoins(player, -8);
            profile.getTags().put("CTagS", "C&bSave");
            profile.setActiveTag("C&bSave");
            profile.setClaimReward(true);
            // Nothing calls save here; the quit alone must write the name, address, rank, coins
            // and claim flag (stored as rankReward).
            quit(player);

            Document document = stored(player.getUniqueId());
            assertEquals("CSaver", document.getString("name"));
            assertEquals("10.0.0.7", document.getString("ip"));
            assertEquals("CSaveRank", document.getString("rank"));
            assertEquals(42, document.get("coins"));
            assertEquals(true, document.get("rankReward"));

            // Rejoining from a different address must build a new profile from the stored document
            // instead of reusing the old object.
            player = join("CSaver", "10.0.0.8");
            Profile loaded = Profile.getByUuidIfAvailable(player.getUniqueId());
            assertNotSame(profile, loaded);
            assertSame(rank, loaded.getRank());
            assertEquals(42, loaded.getCoins());
            assertEquals(Map.of("CTagS", "C&bSave"), loaded.getTags());
            assertEquals("C&bSave", loaded.getActiveTag());
            assertTrue(loaded.isClaimReward());
            assertTrue(player.getMessages().stream().noneMatch(m -> m.contains("Free Tag Alert")));
        } finally {
            // Deleting in finally keeps this rank out of later tests even if an assertion above
            // fails.
            TestServer.plugin().getRankManager().deleteRank(rank);
        }
    }

    @Test
    void rankPermissionsWithInheritedOnesReachItsHolderOnly() {
        RankManager ranks = TestServer.plugin().getRankManager();
        Rank base = new Rank("CBase", 2, new ArrayList<>(List.of("c.base")), "", "", "&7", new ArrayList<>(), false, 1);
        Rank top = new Rank("CTop", 1, new ArrayList<>(List.of("c.top")), "", "&5[T] ", "&d", new ArrayList<>(List.of("CBase")), false, 9);
        ranks.updateRank(base);
        ranks.updateRank(top);
        try {
            // The holder joins with no address and quits at once, so the rank is assigned while
            // they are offline through the static updateRank, which writes straight to the players
            // collection.
            StandInPlayer holder = join("CHolder", null);
            quit(holder);
            Profile.updateRank(holder.getUniqueId(), top);
            assertEquals("CTop", stored(holder.getUniqueId()).getString("rank"));

            // On rejoin the stored CTop rank must grant its own node and also c.base from the rank
            // it inherits, while a player without the rank gets neither.
            holder = join("CHolder", null);
            StandInPlayer other = join("COther", null);
            assertTrue(holder.hasPermission("c.top"));
            assertTrue(holder.hasPermission("c.base"));
            assertFalse(other.hasPermission("c.top") || other.hasPermission("c.base"));
            // The list name takes the rank colour &d and the display name takes the prefix &5[T] ,
            // each with & turned into the section sign.
            assertEquals("\u00a7dCHolder", holder.getPlayerListName());
            assertEquals("\u00a75[T] CHolder", holder.getDisplayName());
            // Sorting base then top must give top first; top has the higher weight here, 9 against
            // 1.
            assertEquals(List.of(top, base), Stream.of(base, top).sorted(new RankComparator()).toList());
        } finally {
            ranks.deleteRank(top);
            ranks.deleteRank(base);
        }
    }

    @Test
    void punishmentIsActiveUnlessRemovedOrExpired() {
        long now = System.currentTimeMillis();
        // A removal reason makes a punishment inactive even when it never expires.
        assertFalse(punishment(now, -1, "appealed").isActive());
        // Added 10 s ago for 5 s, so it ran out 5 s ago.
        assertFalse(punishment(now - 10_000, 5_000, null).isActive());
        // Added now for 60 s, so 60 s remain.
        assertTrue(punishment(now, 60_000, null).isActive());
        // Duration -1 never expires, however long ago the punishment was added.
        assertTrue(punishment(now - 10_000_000, -1, null).isActive());
    }

    @Test
    void punishmentQueriesReadThePunishmentsCollectionOnJoin() {
        // These follow the offline-mode scheme of hashing OfflinePlayer:name, so the documents
        // inserted below belong to the players later joined under those names.
        UUID a = UUID.nameUUIDFromBytes("OfflinePlayer:CPunA".getBytes(StandardCharsets.UTF_8));
        UUID b = UUID.nameUUIDFromBytes("OfflinePlayer:CPunB".getBytes(StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        // For a: a 60 s tempban added 90 s ago (expired 30 s ago), a permanent ban removed on
        // appeal, a permanent mute and a warning; for b one live 60 s tempban. So a is muted but
        // not banned, and b is banned but not muted.
        CoreMongo.getInstance().getPunishments().insertMany(List.of(
                punishment(a, "TEMPBAN", now - 90_000, 60_000L),
                punishment(a, "BAN", now - 5_000, -1L).append("added_by", b.toString())
                        .append("removed_reason", "appeal").append("removed_by", b.toString()).append("removed_at", now),
                punishment(a, "MUTE", now, -1L),
                punishment(a, "WARN", now, -1L),
                punishment(b, "TEMPBAN", now, 60_000L)));

        // Punishments are inserted before these players join, so the join itself must load them
        // from the collection.
        Profile profileA = Profile.getByUuidIfAvailable(join("CPunA", null).getUniqueId());
        Profile profileB = Profile.getByUuidIfAvailable(join("CPunB", null).getUniqueId());
        assertTrue(profileA.isMuted());
        assertFalse(profileA.isBanned());
        assertFalse(profileB.isMuted());
        assertTrue(profileB.isBanned());

        List<Punishment> bans = profileA.getPunishmentsByType(PunishmentType.BAN);
        // Asking for BAN also returns the TEMPBAN entry, listed after the BAN, and the removed BAN
        // keeps its removal reason.
        assertEquals(List.of(PunishmentType.BAN, PunishmentType.TEMPBAN), bans.stream().map(Punishment::getType).toList());
        assertEquals("appeal", bans.get(0).getRemovedReason());
        Punishment mute = profileA.getMutedPunishment();
        // The mute found by type and the one found by its id must be the same loaded object, not a
        // second copy.
        assertSame(mute, profileA.getPunishmentByUuid(mute.getId()));
    }

    @Test
    void nameAndUuidLookupsForOnlineAndOfflinePlayers() {
        StandInPlayer online = join("CLookOn", null);
        StandInPlayer offline = join("CLookOff", null);
        quit(offline);
        // With CLookOffline online, a name lookup for CLookOff that matched by prefix would return
        // the wrong player.
        join("CLookOffline", null);
        // The offline player's profile is saved and removed from the cache, so the lookups below
        // can only be answered from the stored document.
        Profile.getByUuid(offline.getUniqueId()).save();
        Profile.getProfiles().remove(offline.getUniqueId());

        for (StandInPlayer player : List.of(online, offline)) {
            assertEquals(player.getName(), Profile.getNameByUUID(player.getUniqueId()));
            assertEquals(player.getUniqueId(), Profile.getUUIDByName(player.getName()));
            // A one-element array lets the lambda store the response, since a lambda cannot assign
            // a local variable; it is read right after the call, so the callback must have run
            // before getPlayerInformation returns.
            JsonObject[] info = new JsonObject[1];
            Profile.getPlayerInformation(player.getName(), response -> info[0] = response.getAsJsonObject());
            assertEquals(player.getUniqueId().toString(), info[0].get("uuid").getAsString());
            assertEquals(player.getName(), info[0].get("name").getAsString());
        }

        assertNull(Profile.getNameByUUID(UUID.randomUUID()));
        assertNull(Profile.getUUIDByName("CNobody"));
        // Seeded with a non-null object so the null check proves the callback ran and was given
        // null for an unknown name.
        JsonElement[] info = {new JsonObject()};
        Profile.getPlayerInformation("CNobody", response -> info[0] = response);
        assertNull(info[0]);
    }

    @Test
    void altsAreTheOtherStoredPlayersOfTheSameAddress() {
        // a and b share an address and c uses another, so b is the only possible alt of a.
        StandInPlayer a = join("CAltA", "10.67.0.1");
        StandInPlayer b = join("CAltB", "10.67.0.1");
        StandInPlayer c = join("CAltC", "10.67.0.2");
        List.of(a, b).forEach(TestServer.get()::quit);
        quit(c);

        Profile profile = Profile.getByUuid(a.getUniqueId());
        // Alts are loaded on demand into the profile object; a is offline, so its profile is
        // removed from the cache afterwards, and the loaded set must leave out a itself.
        profile.loadProfileAlts();
        Profile.getProfiles().remove(a.getUniqueId());
        assertEquals(Set.of(b.getUniqueId()), profile.getAlts());
    }
}
