/*
 * Tests tag administration through /tagmanager and /purchasetag, the /tags and /symbol selector
 * menus, the shop's Tag Shop, and how the active tag appears in chat. Results are checked in the
 * reply messages, in TagManager's in-memory map, in Profile state, and in the Mongo tags and
 * players collections. Tags with fixed ids are added through TagManager itself and removed again
 * in finally blocks, so other tests on the shared server never see them. Menu clicks go through
 * two helpers: one finds the slot by the start of an item's display name, and the other clicks a
 * slot, checks that the click was cancelled and returns only that click's messages.
 */
package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import com.mongodb.client.model.Filters;

import java.util.ArrayList;
import java.util.List;

import me.zalnerio.dexter.mongo.CoreMongo;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.tags.TagManager;

import org.bson.Document;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class TagTest {

    static TagManager tags() {
        return TestServer.plugin().getTagManager();
    }

    /**
     * Reads the stored tag straight from Mongo by tagId, which checks the database rather than
     * TagManager's cache. It gives null when no such document exists.
     */
    static Document tagDoc(String id) {
        return CoreMongo.getInstance().getTags().find(Filters.eq("tagId", id)).first();
    }

    // clicks the slot whose item name starts with text; returns the messages
    static List<String> click(StandInPlayer p, String text) {
        Inventory inv = p.getOpenedInventory();
        // Slots are scanned from 0 upward, so the first matching item wins. Display names are
        // already translated, so callers pass text with § codes. Having no match fails the test.
        for (int slot = 0; slot < inv.getSize(); slot++) {
            if (inv.getItem(slot) != null && inv.getItem(slot).getItemMeta().getDisplayName().startsWith(text)) {
                return click(p, slot);
            }
        }
        throw new AssertionError("no item " + text);
    }

    static List<String> click(StandInPlayer p, int slot) {
        p.clearMessages();
        // Every menu click in these tests must be cancelled, so the player can never take the
        // item.
        assertTrue(TestServer.get().click(p, slot).isCancelled());
        return p.getMessages();
    }

    @Test
    void tagManagerAddsListsAndRemoves() {
        StandInPlayer p = TestServer.join("BTagAdmin", true);
        assertTrue(TestServer.run(p, "/tagmanager").contains("§cUsage: /tagmanager add [tagName]"));
        // The tag name is stored exactly as given with &c, while the reply shows it translated to
        // §c.
        assertTrue(TestServer.run(p, "/tagmanager add B&cCool").contains("§aYou have added B§cCool§a tag to the database."));
        // The tag id is generated, so it is found by name. The stored document keeps the
        // untranslated form.
        String id = tags().getTagIdByName("B&cCool");
        assertEquals("B&cCool", tagDoc(id).getString("tagName"));
        assertTrue(TestServer.run(p, "/tagmanager list").contains("ID: " + id + " - B§cCool"));
        // Removing a tag must delete both the Mongo document and the cache entry. A second remove
        // then reports that the tag is not found.
        assertTrue(TestServer.run(p, "/tagmanager remove " + id).contains("§aYou have removed that tag from the database."));
        assertNull(tagDoc(id));
        assertFalse(tags().getTags().containsKey(id));
        assertTrue(TestServer.run(p, "/tagmanager remove " + id).get(0).startsWith("§cCould not find any tag by that Id"));
        TestServer.get().quit(p);
    }

    @Test
    void purchaseTagEditsAnOnlinePlayersTags() {
        StandInPlayer admin = TestServer.join("BPAdmin", true);
        StandInPlayer t = TestServer.join("BPTarget", false);
        // These tags get fixed ids through TagManager, without /tagmanager.
        tags().addTagById("BPT1", "B&ePur");
        tags().addTagById("BPT2", "BPur2");
        Profile profile = Profile.getByUuid(t.getUniqueId());
        try {
            // Adding a tag must update the profile's id-to-name map and also the tags subdocument
            // of the player's saved document.
            assertTrue(TestServer.run(admin, "/purchasetag add BPTarget BPT1").contains("§aYou have added B§ePur§a to BPTarget."));
            assertEquals("B&ePur", profile.getTags().get("BPT1"));
            Document saved = CoreMongo.getInstance().getPlayers().find(Filters.eq("uuid", t.getUniqueId().toString())).first();
            assertTrue(saved.get("tags", Document.class).containsKey("BPT1"));
            // A repeated add and an unknown id are both refused.
            assertTrue(TestServer.run(admin, "/purchasetag add BPTarget BPT1").contains("§cThat player already has that tag."));
            assertTrue(TestServer.run(admin, "/purchasetag add BPTarget BNOPE").get(0).startsWith("§cCould not find any tag by that Id"));
            assertTrue(TestServer.run(admin, "/purchasetag list BPTarget").contains("ID: BPT1 - B§ePur"));
            // BPT2 exists, but the player does not own it.
            assertTrue(TestServer.run(admin, "/purchasetag remove BPTarget BPT2").contains("§cThat player does not have that tag."));
            // The active tag is set by hand so the clear command has something to clear.
            // Afterwards it must be null.
            profile.setActiveTag("B&ePur");
            assertTrue(TestServer.run(admin, "/purchasetag clear BPTarget").contains("§cYou have cleared BPTarget's current Tag."));
            assertNull(profile.getActiveTag());
            assertTrue(TestServer.run(admin, "/purchasetag remove BPTarget BPT1").contains("§aYou have removed B§ePur§a from BPTarget."));
            assertFalse(profile.getTags().containsKey("BPT1"));
            // addall must leave the player with exactly the manager's whole map, and removeall
            // must then empty it.
            TestServer.run(admin, "/purchasetag addall BPTarget");
            assertEquals(tags().getTags(), profile.getTags());
            TestServer.run(admin, "/purchasetag removeall BPTarget");
            assertTrue(profile.getTags().isEmpty());
            // BPNobody never joined, so the player lookup fails.
            assertTrue(TestServer.run(admin, "/purchasetag list BPNobody").contains("§cCould not find that player."));
        } finally {
            tags().removeTagById("BPT1");
            tags().removeTagById("BPT2");
            TestServer.get().quit(admin);
            TestServer.get().quit(t);
        }
    }

    @Test
    void tagSelectorSetsAndClearsTheActiveTag() {
        // Both tags exist before the join. The player owns only BSELA, which is put into the
        // profile's map directly.
        tags().addTagById("BSELA", "B&aOwn");
        tags().addTagById("BSELB", "B&bNot");
        StandInPlayer p = TestServer.join("BSelector", false);
        Profile profile = Profile.getByUuid(p.getUniqueId());
        profile.getTags().put("BSELA", "B&aOwn");
        try {
            TestServer.run(p, "/tags");
            assertEquals("Select a Tag", p.getOpenedInventory().getTitle());
            // Selecting an owned tag stores it in its raw & form and closes the menu.
            assertTrue(click(p, "B§aOwn").contains("§aYour tag has been updated to B§aOwn§a."));
            assertEquals("B&aOwn", profile.getActiveTag());
            assertNull(p.getOpenedInventory());
            TestServer.run(p, "/tags");
            // Clicking a tag the player does not own is refused, and the active tag stays as it
            // was.
            assertTrue(click(p, "B§bNot").contains("§cYou don't have any available tags."));
            assertEquals("B&aOwn", profile.getActiveTag());
            // In the menu that /symbol opens, slot 26 resets the active tag to null.
            TestServer.run(p, "/symbol");
            assertTrue(click(p, 26).contains("§aYour tag has been reset."));
            assertNull(profile.getActiveTag());
        } finally {
            tags().removeTagById("BSELA");
            tags().removeTagById("BSELB");
            TestServer.get().quit(p);
        }
    }

    @Test
    void tagShopSellsEachTagOnce() {
        StandInPlayer p = TestServer.join("BTagBuyer", false);
        Profile profile = Profile.getByUuid(p.getUniqueId());
        profile.setCoins(600);
        // The path 13, 15 goes Player Shop, then Tag Shop. The seven tags sit at slots 10 to 16.
        ShopTest.path(p, 13, 15);
        assertEquals("§7Tag Shop", p.getOpenedInventory().getTitle());
        List<String> names = List.of("Hype", "L", "USA", "NA", "EU", "SA", "AU");
        for (int i = 0; i < 7; i++) {
            assertEquals("§c" + names.get(i) + " Tag", ShopTest.name(p, 10 + i));
        }
        // The Hype tag costs 500 (600 - 500 = 100) and is stored under the fixed id checked below.
        assertTrue(click(p, 10).contains("§4You have purchased §cHype Tag§4."));
        assertEquals(100, profile.getCoins());
        assertTrue(profile.getTags().containsKey("8E605"));
        profile.setCoins(1000);
        // A second purchase of the same tag is refused even with 1000 coins, and nothing is
        // charged.
        assertTrue(click(p, 10).contains("§cYou already have that tag."));
        assertEquals(1000, profile.getCoins());
        profile.setCoins(100);
        // With 100 coins the L tag at slot 11 is refused and is not added.
        assertTrue(click(p, 11).contains("§cYou do not have enough coins for this!"));
        assertFalse(profile.getTags().containsKey("75CB9"));
        TestServer.get().quit(p);
    }

    @Test
    void chatShowsTheActiveTagOnlyWhileItExists() {
        tags().addTagById("BCHAT", "B&dStar");
        StandInPlayer s = TestServer.join("BChatter", true);
        StandInPlayer r = TestServer.join("BListener", false);
        Profile profile = Profile.getByUuid(s.getUniqueId());
        // The rank supplies the prefix "&7[B] " and the name colour &d that the chat line is
        // checked for.
        profile.setRank(new Rank("BChatRank", 1, new ArrayList<>(), "", "&7[B] ", "&d", new ArrayList<>(), false, 0));
        profile.setActiveTag("B&dStar");
        try {
            r.clearMessages();
            // A line without a leading slash is sent as chat, so the listener receives it.
            TestServer.run(s, "hello");
            String line = r.getMessages().stream().filter(m -> m.endsWith(": hello")).findFirst().orElseThrow();
            // With the colours stripped, the line is prefix, then name, then tag, then message:
            // "[B] BChatter BStar: hello".
            assertEquals("[B] BChatter BStar: hello", ChatColor.stripColor(line));
            assertTrue(line.startsWith("§7[B] §d") && line.contains("B§dStar"));
            // Once the tag is gone from the manager, the next line must drop it, and the profile's
            // active tag must be cleared.
            tags().removeTagById("BCHAT");
            r.clearMessages();
            TestServer.run(s, "again");
            assertTrue(r.getMessages().stream().anyMatch(m -> ChatColor.stripColor(m).equals("[B] BChatter: again")));
            assertNull(profile.getActiveTag());
        } finally {
            // The tag is removed again here in case an assertion failed before the first removal.
            tags().removeTagById("BCHAT");
            TestServer.get().quit(s);
            TestServer.get().quit(r);
        }
    }
}
