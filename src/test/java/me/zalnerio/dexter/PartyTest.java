/*
 * Tests parties end to end. Players join the test server, parties are built by hand and registered
 * with the plugin's PartyManager, and each step is checked three ways: by the chat lines players
 * receive, by the manager's view in memory, and by the party document stored in MongoDB. Messages
 * and stored documents are polled with TestServer.await or waitUntil rather than asserted at once.
 * Every player a test joins is recorded and quit after the test, so players from one test do not
 * carry into the next.
 */
package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import me.zalnerio.dexter.mongo.CoreMongo;
import me.zalnerio.dexter.party.Party;
import me.zalnerio.dexter.party.PartyManager;

import org.bson.Document;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PartyTest {

    /**
     * Players joined by the current test, quit in quitAll.
     */
    private final List<StandInPlayer> joined = new ArrayList<>();

    private StandInPlayer join(String name) {
        StandInPlayer player = TestServer.join(name, false);
        joined.add(player);
        return player;
    }

    @AfterEach
    void quitAll() {
        joined.forEach(TestServer.get()::quit);
    }

    private static PartyManager manager() {
        return TestServer.plugin().getPartyManager();
    }

    /**
     * The leader is added to the members as well, matching the stored member sets the tests
     * expect. registerParty makes the party visible to the manager.
     */
    private static Party register(StandInPlayer leader, StandInPlayer... others) {
        Party party = new Party(leader.getUniqueId());
        party.getMembers().add(leader.getUniqueId());
        for (StandInPlayer other : others) {
            party.getMembers().add(other.getUniqueId());
        }
        manager().registerParty(party);
        return party;
    }

    /**
     * Colour codes are stripped, so texts such as "[@] CPMem: hi" are matched as plain words.
     */
    private static boolean got(StandInPlayer player, String text) {
        return player.getMessages().stream().anyMatch(m -> ChatColor.stripColor(m).contains(text));
    }

    private static Set<UUID> stored(UUID leader) {
        // Reads the party document keyed by the leader's UUID string. Null means there is no
        // document, which is how a deleted party is detected.
        Document document = CoreMongo.getInstance().getParties().find(new Document("id", leader.toString())).first();
        // A set makes the comparison ignore member order.
        return document == null ? null : new HashSet<>(document.getList("members", UUID.class));
    }

    @Test
    void joinedMemberIsAnnouncedAndAtChatReachesOnlyThePartyMembers() {
        StandInPlayer leader = join("CPLead");
        StandInPlayer member = join("CPMem");
        StandInPlayer outsider = join("CPOut");
        Party party = register(leader);

        party.joinPlayer(member.getUniqueId());
        // Both the leader and the new member must get the join notice.
        TestServer.await(() -> got(leader, "CPMem has joined the party.") && got(member, "CPMem has joined the party."));
        // Polled, because the stored document may lag behind the join in memory.
        TestServer.await(() -> Set.of(leader.getUniqueId(), member.getUniqueId()).equals(stored(leader.getUniqueId())));
        assertTrue(manager().getByLeader(leader.getUniqueId()).isMember(member.getUniqueId()));

        // A chat line starting with @ goes to party chat as "[@] name: text".
        TestServer.run(member, "@hi");
        TestServer.await(() -> got(leader, "[@] CPMem: hi"));
        assertTrue(got(member, "[@] CPMem: hi"));
        // Checked only after the leader received the message, so the outsider's silence is not a
        // matter of timing.
        assertFalse(got(outsider, "[@]"));
    }

    @Test
    void kickRemovesAndALeavingLeaderHandsTheLeadToAnotherMember() {
        StandInPlayer leader = join("CPKLead");
        StandInPlayer a = join("CPKA");
        StandInPlayer b = join("CPKB");
        StandInPlayer kicked = join("CPKKick");
        Party party = register(leader, a, b, kicked);
        Set<UUID> rest = Set.of(a.getUniqueId(), b.getUniqueId());

        party.kickPlayer(kicked.getUniqueId());
        TestServer.await(() -> got(kicked, "CPKKick has been kicked from your party."));
        // The kicked player must be gone from the stored set as well as from memory.
        TestServer.await(() -> !stored(leader.getUniqueId()).contains(kicked.getUniqueId()));
        assertFalse(manager().isInParty(kicked.getUniqueId()));

        // A leaving leader hands the lead to one of the remaining members. Which one is not fixed,
        // so either a or b is accepted.
        party.leavePlayer(leader.getUniqueId());
        UUID newLeader = party.getLeader();
        assertTrue(rest.contains(newLeader));
        // The stored document moves to the new leader's id and holds only a and b.
        TestServer.await(() -> rest.equals(stored(newLeader)));
        assertEquals(rest, manager().getByLeader(newLeader).getMembers());
        StandInPlayer promoted = newLeader.equals(a.getUniqueId()) ? a : b;
        TestServer.await(() -> got(promoted, promoted.getName() + " has been promoted to leader of the party."));
        assertFalse(manager().isInParty(leader.getUniqueId()), "the leader who left is still in a party");
    }

    /**
     * Waits without ticking, so the invitations' 600 ticks are counted by the test alone.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 polls 10 ms apart, about five seconds; the final assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void invitationReachesTheTargetAndExpiresAfter600TicksWithoutUndoingAJoinOrALeaderChange() throws InterruptedException {
        StandInPlayer leader = join("CPILead");
        StandInPlayer target = join("CPITarget");
        StandInPlayer joiner = join("CPIJoin");
        StandInPlayer late = join("CPILate");
        Party party = register(leader);
        UUID id = leader.getUniqueId();
        UUID newId = joiner.getUniqueId();

        // Both invitations start the 600-tick clock now; from here on the test polls with
        // waitUntil, so the clock moves only through the tick calls below.
        party.invitePlayer(target.getUniqueId());
        party.invitePlayer(newId);
        waitUntil(() -> got(target, "CPILead has invited you to their party.") && got(joiner, "CPILead has invited you to their party."));
        assertNotNull(manager().getByLeader(id).getInvitation(target.getUniqueId()));

        // The joiner accepts, so the party now has a member and a pending invitation for target at
        // the same time.
        manager().getByLeader(id).joinPlayer(newId);
        waitUntil(() -> Set.of(id, newId).equals(stored(id)));

        // The first leader leaves, making the joiner leader. The old document must be deleted and
        // a new one stored under newId.
        manager().getParty(id).leavePlayer(id);
        waitUntil(() -> stored(id) == null && Set.of(newId).equals(stored(newId)));
        Set<UUID> members = Set.of(newId, late.getUniqueId());
        // A late member joins under the new leader, giving a member set the expiry must not touch.
        manager().getByLeader(newId).joinPlayer(late.getUniqueId());
        waitUntil(() -> members.equals(stored(newId)));

        // 599 ticks is one short of the 600-tick expiry, so target's invitation must survive the
        // change of leader.
        TestServer.get().tick(599);
        assertNotNull(manager().getByLeader(newId).getInvitation(target.getUniqueId()));
        // The 600th tick expires it. Expiry must empty the invites while members stay the same in
        // memory and in the store.
        TestServer.get().tick(1);
        TestServer.await(() -> manager().getByLeader(newId).getInvites().isEmpty());
        assertEquals(members, manager().getByLeader(newId).getMembers());
        assertEquals(members, stored(newId));
    }

    @Test
    void aLoneLeaderLeavingOrRemovePartyDisbandsIt() {
        StandInPlayer alone = join("CPDLone");
        StandInPlayer leader = join("CPDLead");
        StandInPlayer member = join("CPDMem");
        // A party whose only member is the leader is disbanded when that leader leaves.
        register(alone).leavePlayer(alone.getUniqueId());
        // removeParty disbands a party that has members as well.
        register(leader, member).removeParty();

        // Each of the three players must get the disband notice.
        TestServer.await(() -> List.of(alone, leader, member).stream().allMatch(p -> got(p, "Your party has been disbanded.")));
        TestServer.await(() -> manager().getByLeader(alone.getUniqueId()) == null && manager().getByLeader(leader.getUniqueId()) == null);
        assertNull(stored(alone.getUniqueId()));
        assertNull(stored(leader.getUniqueId()));
        assertFalse(manager().isInParty(member.getUniqueId()));
    }

    @Test
    void partyManagerLoadsStoredPartiesAtStart() {
        UUID leader = UUID.randomUUID();
        UUID member = UUID.randomUUID();
        // Writes a party document straight to the collection, shaped like the ones the other tests
        // read, with members stored as UUID values.
        Document document = new Document("id", leader.toString()).append("members", List.of(leader, member));
        CoreMongo.getInstance().getParties().insertOne(document);
        try {
            // A fresh PartyManager must load stored documents when it is constructed, so the
            // lookup finds the party without registerParty.
            assertEquals(Set.of(leader, member), new PartyManager().getByLeader(leader).getMembers());
        } finally {
            // Deletes the document even if the assertion fails, so no stray party reaches later
            // tests.
            CoreMongo.getInstance().getParties().deleteOne(new Document("id", leader.toString()));
        }
    }
}
