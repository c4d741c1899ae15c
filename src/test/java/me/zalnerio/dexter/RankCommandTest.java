package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import me.zalnerio.dexter.mongo.CoreMongo;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.rank.*;
import org.bson.Document;
import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

class RankCommandTest {

    /**
     * The reply lines for a successful update and for an unknown rank, which most subcommands
     * send.
     */
    static final String OK = "§aRank has been updated correctly.", NONE = "§cThat rank was not not found.";

    /**
     * Runs the command and requires one reply line to equal the text exactly; on failure the
     * message shows the command followed by all replies.
     */
    static void says(StandInPlayer p, String cmd, String line) {
        List<String> got = TestServer.run(p, cmd);
        assertTrue(got.contains(line), cmd + got);
    }

    /**
     * Returns the stored rank document with the given id, or null once the rank is deleted.
     */
    static Document doc(String id) {
        return CoreMongo.getInstance().getRanks().find(new Document("id", id)).first();
    }

    /**
     * Registers a rank with prefix &7[id] , colour &b and the given weight; the lists are copied
     * into ArrayLists because List.of inputs cannot be changed later.
     */
    static Rank rank(String id, List<String> perms, List<String> inherits, int weight) {
        Rank rank = new Rank(id, 1, new ArrayList<>(perms), "", "&7[" + id + "] ", "&b", new ArrayList<>(inherits), false, weight);
        TestServer.plugin().getRankManager().updateRank(rank);
        return rank;
    }

    /**
     * Deletes each rank through a Rank built from its id alone; a null player is accepted for
     * tests that joined nobody.
     */
    static void drop(StandInPlayer p, String... ids) {
        for (String id : ids) {
            TestServer.plugin().getRankManager().deleteRank(new Rank(id));
        }
        if (p != null) {
            TestServer.get().quit(p);
        }
    }

    @Test
    void createAndDelete() {
        StandInPlayer p = TestServer.join("ACreator", true);
        try {
            // With no name, the command replies with its usage line.
            says(p, "/rank create", "§c/rank create <name>");
            says(p, "/rank create ANew", OK);
            // A rank created by command is not the default rank.
            assertFalse(doc("ANew").getBoolean("default"));
            says(p, "/rank create ANew", "§cThat rank already exists.");
            says(p, "/rank delete", "§c/rank delete <rank>");
            says(p, "/rank delete ANone", NONE);
            says(p, "/rank delete ANew", "§aRank has been deleted correctly.");
            // Deleting removes the document from the collection, so a second delete reports the
            // rank as unknown.
            assertNull(doc("ANew"));
            says(p, "/rank delete ANew", NONE);
        } finally {
            drop(p, "ANew");
        }
    }

    @Test
    void defaultFlag() {
        StandInPlayer p = TestServer.join("ADefaulter", true);
        try {
            says(p, "/rank create ADef", OK);
            says(p, "/rank default ADef", "§c/rank default <rank> <true/false>");
            says(p, "/rank default ANone true", NONE);
            // The flag value ignores case: TRUE sets it, and any other word, such as yes, clears
            // it.
            says(p, "/rank default ADef TRUE", OK);
            assertTrue(doc("ADef").getBoolean("default"));
            says(p, "/rank default ADef yes", OK);
            assertFalse(doc("ADef").getBoolean("default"));
        } finally {
            drop(p, "ADef");
        }
    }

    @Test
    void displayOrderAndWeight() {
        StandInPlayer p = TestServer.join("AWeigher", true);
        try {
            says(p, "/rank create AOrd", OK);
            says(p, "/rank displayorder AOrd", "§c/rank displayorder <rank> <displayOrder>");
            says(p, "/rank displayorder ANone 5", NONE);
            // A non-number display order and a non-number weight get different error lines; weight
            // also refuses negatives, so -1 gets the same reply as abc.
            says(p, "/rank displayorder AOrd abc", "§cThat number is invalid.");
            says(p, "/rank displayorder AOrd 5", OK);
            assertEquals(5, doc("AOrd").getInteger("displayOrder"));
            says(p, "/rank weight AOrd", "§c/rank weight <rank> <weight>");
            says(p, "/rank weight ANone 7", NONE);
            says(p, "/rank weight AOrd abc", "§cInvalid amount.");
            says(p, "/rank weight AOrd -1", "§cInvalid amount.");
            // A weight change answers with its own line naming the rank and the new value, not the
            // shared OK line.
            says(p, "/rank weight AOrd 7", "§aYou have updated AOrd§a weight to 7");
            assertEquals(7, doc("AOrd").getInteger("weight"));
        } finally {
            drop(p, "AOrd");
        }
    }

    @Test
    void inherits() {
        StandInPlayer p = TestServer.join("AInheritor", true);
        try {
            says(p, "/rank create AChild", OK);
            says(p, "/rank create AParent", OK);
            says(p, "/rank addinherit AChild", "§c/rank addinherit <rank> <inheritRank>");
            says(p, "/rank addinherit ANone AParent", NONE);
            // An unknown inherit rank gets its own not-found line, separate from the one for the
            // rank being edited.
            says(p, "/rank addinherit AChild ANone", "§cThat inherit rank was not not found.");
            says(p, "/rank addinherit AChild AParent", OK);
            // The inherits array stores rank ids, and adding the same id twice is refused.
            assertEquals(List.of("AParent"), doc("AChild").getList("inherits", String.class));
            says(p, "/rank addinherit AChild AParent", "§cThat rank is already inherited.");
            says(p, "/rank removeinherit AChild", "§c/rank removeinherit <rank> <inheritRank>");
            says(p, "/rank removeinherit ANone AParent", NONE);
            says(p, "/rank removeinherit AChild ANone", "§cThat inherit rank was not not found.");
            says(p, "/rank removeinherit AChild AParent", OK);
            assertEquals(List.of(), doc("AChild").getList("inherits", String.class));
        } finally {
            drop(p, "AChild", "AParent");
        }
    }

    @Test
    void permissionsInfoAndRemovePermission() {
        StandInPlayer p = TestServer.join("APermViewer", true);
        try {
            // ALower holds a.one and a.two; AUpper holds only a.one and inherits ALower.
            rank("ALower", List.of("a.one", "a.two"), List.of(), 1);
            rank("AUpper", List.of("a.one"), List.of("ALower"), 4);
            // A second argument also gets the usage line.
            says(p, "/rank permissions AUpper x", "§c/rank permissions <rank>");
            says(p, "/rank permissions ANone", NONE);
            List<String> got = TestServer.run(p, "/rank permissions AUpper");
            // Own nodes are listed with §a and inherited ones with §e under the parent rank's
            // name; a.one is not listed again as inherited because AUpper already holds it, as the
            // next assertion checks.
            assertTrue(got.containsAll(List.of("§fPermissions - §bAUpper§f:", "§8 * §aa.one",
                    "§fInherited Permissions - §bALower§f:", "§8 * §ea.two")), got.toString());
            assertFalse(got.contains("§8 * §ea.one"));
            says(p, "/rank info", "§c/rank info <rank>");
            says(p, "/rank info ANone", NONE);
            got = TestServer.run(p, "/rank info AUpper");
            assertTrue(got.containsAll(List.of("§6Rank: §bAUpper", "§fWeight: §e4",
                    "§fPrefix: §7[AUpper] ", "§7- §eALower", "§7- §ea.one")), got.toString());
            says(p, "/rank removepermission AUpper", "§c/rank removepermission <rank> <permission>");
            says(p, "/rank removepermission ANone a.one", NONE);
            says(p, "/rank removepermission AUpper a.two", "§cPermission node 'a.two' is not assigned to the rank.");
            // Removal matches the node without regard to case, so A.One removes a.one and empties
            // the list, while a.two, held only through ALower, cannot be removed from AUpper.
            says(p, "/rank removepermission AUpper A.One", OK);
            assertEquals(List.of(), doc("AUpper").getList("permissions", String.class));
        } finally {
            drop(p, "AUpper", "ALower");
        }
    }

    @Test
    void listAndPreviewHighestWeightFirst() {
        StandInPlayer p = TestServer.join("ALister", true);
        try {
            rank("ALight", List.of(), List.of(), 5);
            rank("AHeavy", List.of(), List.of(), 9);
            List<String> got = TestServer.run(p, "/rank list");
            // Both /rank list and /rank preview must show the weight 9 rank before the weight 5
            // one; indexOf gives -1 for a missing line, hence the >= 0 check on the heavier one.
            int heavy = got.indexOf("§bAHeavy§r (Weight: 9)");
            assertTrue(heavy >= 0 && heavy < got.indexOf("§bALight§r (Weight: 5)"), got.toString());
            got = TestServer.run(p, "/rank preview");
            heavy = got.indexOf("§7[AHeavy] §bSampleUser§f: Hello!");
            assertTrue(heavy >= 0 && heavy < got.indexOf("§7[ALight] §bSampleUser§f: Hello!"), got.toString());
        } finally {
            drop(p, "ALight", "AHeavy");
        }
    }

    @Test
    void rankRestoreReadsTheCsv() throws Exception {
        StandInPlayer p = TestServer.join("ARestorer", true);
        RankManager manager = TestServer.plugin().getRankManager();
        List<String> made = new ArrayList<>();
        // The restore is expected to assign these two ranks, so both must exist; only the ones
        // this test had to create are recorded in made and deleted afterwards.
        for (String id : List.of("Zonix", "Basic")) {
            if (manager.getById(id) == null) {
                made.add(id);
                rank(id, List.of(), List.of(), 0);
            }
        }
        File csv = new File(TestServer.plugin().getDataFolder(), "ranks.csv");
        // ABasic joins after the restore, while the profile loaded for the restore is cached.
        UUID basic = UUID.nameUUIDFromBytes("OfflinePlayer:ABasic".getBytes());
        UUID[] ids = {UUID.randomUUID(), basic, UUID.randomUUID()};
        // A header and three rows whose last column is a UUID and whose second-to-last column is
        // the name; the second row's UUID has no dashes, so the restore must accept that form and
        // still store it in dashed form, which the lookup by toString below relies on.
        Files.write(csv.toPath(), List.of("a,b,c,d,e,name,uuid",
                "1,2833296,0,0,0,AZonix," + ids[0],
                "2,2834008,0,0,0,ABasic," + ids[1].toString().replace("-", ""),
                "3,0,0,0,0,APlain," + ids[2]));
        try {
            TestServer.run(p, "/rankrestore");
            // The result message must appear after more than 98 ticks and no later than 100.
            TestServer.get().tick(98);
            assertFalse(p.getMessages().contains("§cUpdated a total of 3 ranks."));
            TestServer.get().tick(2);
            assertTrue(p.getMessages().contains("§cUpdated a total of 3 ranks."));
            // The third row ends up on the default rank.
            String[] expected = {"Zonix", "Basic", manager.getDefaultRank().getId()};
            for (int i = 0; i < 3; i++) {
                Document player = CoreMongo.getInstance().getPlayers().find(new Document("uuid", ids[i].toString())).first();
                assertEquals(expected[i], player.getString("rank"));
            }
            // ABasic joining now must see Basic, and the quit must not write an older rank back
            // over the stored one.
            StandInPlayer joined = TestServer.join("ABasic", false);
            assertEquals(basic, joined.getUniqueId());
            assertEquals("Basic", Profile.getByUuid(basic).getRank().getId());
            TestServer.get().quit(joined);
            TestServer.get().tick(1);
            assertEquals("Basic", CoreMongo.getInstance().getPlayers().find(new Document("uuid", basic.toString())).first().getString("rank"));
        } finally {
            csv.delete();
            drop(p, made.toArray(new String[0]));
        }
    }

    @Test
    void rankLoadTaskPicksUpOtherServersChanges() {
        RankManager manager = TestServer.plugin().getRankManager();
        Rank stale = rank("AStale", List.of(), List.of(), 1);
        try {
            // The weight change and the new rank are written straight to the collection, bypassing
            // the manager, so the manager does not know AFresh yet.
            CoreMongo.getInstance().getRanks().updateOne(new Document("id", "AStale"), new Document("$set", new Document("weight", 6)));
            CoreMongo.getInstance().getRanks().insertOne(new Document("id", "AFresh").append("displayOrder", 2)
                    .append("suffix", "").append("prefix", "").append("gameColor", "&d").append("default", false)
                    .append("inherits", List.of("AStale")).append("weight", 3).append("permissions", List.of("a.fresh")));
            assertNull(manager.getById("AFresh"));
            // After 1200 ticks the manager must have reloaded: the existing object updated in
            // place to weight 6, and AFresh created with its inherited rank resolved to that same
            // object.
            TestServer.get().tick(1200);
            assertEquals(6, stale.getWeight());
            Rank fresh = manager.getById("AFresh");
            assertEquals(List.of("a.fresh"), fresh.getPermissions());
            assertEquals(3, fresh.getWeight());
            assertEquals(List.of(stale), fresh.getInheritedRanks());
        } finally {
            drop(null, "AStale", "AFresh");
        }
    }
}
