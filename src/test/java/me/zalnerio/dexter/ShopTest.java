/*
 * Tests the plug-in's shop menus, the /ranks menu and donor armour on the server that TestServer
 * shares between tests. Each test joins its own player, sets the coins directly on the Profile,
 * clicks inventory slots, and then checks the open inventory's title, item names and lore, the
 * balance and the chat messages. path() opens /shop and clicks a list of slots in order; TagTest
 * uses it too. Tests that change shared state put it back before they finish: the server type and
 * the added rank are restored in finally blocks, and the player's rank at the end of the armour
 * test.
 */
package me.zalnerio.dexter;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.zalnerio.dexter.mongo.CoreMongo;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.rank.RankManager;
import me.zalnerio.dexter.server.ServerType;

import org.bson.Document;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ShopTest {

    /**
     * Reads the display name of the item in a slot of the currently open inventory. It throws
     * NullPointerException if no inventory is open or the slot is empty.
     */
    static String name(StandInPlayer p, int slot) {
        return p.getOpenedInventory().getItem(slot).getItemMeta().getDisplayName();
    }

    static String title(StandInPlayer p) {
        return p.getOpenedInventory().getTitle();
    }

    // /shop, then clicks; returns the messages of the last click
    static List<String> path(StandInPlayer p, int... slots) {
        // TestServer.run clears the messages before /shop, and each loop pass clears them again
        // before its click, so only the last click's replies are left. With no slots, the result
        // is what /shop sent. For example, path(p, 13, 11, 11) goes Player Shop, then Event Shop,
        // then the first event, Sumo.
        TestServer.run(p, "/shop");
        for (int slot : slots) {
            p.clearMessages();
            TestServer.get().click(p, slot);
        }
        return p.getMessages();
    }

    @Test
    void shopMenusNavigateAndShowTheBalance() {
        StandInPlayer p = TestServer.join("BNavi", false);
        TestServer.run(p, "/shop");
        // Titles and names are compared with their § colour codes included.
        assertEquals("§7Shop", title(p));
        assertEquals("§cPlayer Shop", name(p, 13));
        // The balance changes while the menu is already open, so the test expects the lore at
        // slots 11 and 15 to show 750 within the next 20 ticks.
        Profile.getByUuid(p.getUniqueId()).setCoins(750);
        TestServer.get().tick(20);
        for (int slot : new int[] {11, 15}) {
            assertTrue(p.getOpenedInventory().getItem(slot).getItemMeta().getLore()
                    .contains("§7You currently have §e750§7 coins"));
        }
        // Slot 0 holds a decorative item. The click must be cancelled and the item must still be
        // there afterwards.
        assertTrue(TestServer.get().click(p, 0).isCancelled());
        assertNotNull(p.getOpenedInventory().getItem(0));
        TestServer.get().click(p, 13);
        assertEquals("§7Player Shop", title(p));
        TestServer.get().click(p, 11);
        assertEquals("§7Event Shop", title(p));
        List<String> events = List.of("Sumo", "Parkour", "TnT Tag", "Red Light Green Light", "Wool Mix Up");
        for (int i = 0; i < 5; i++) {
            assertEquals("§c" + events.get(i), name(p, 11 + i));
        }
        // In both submenus, slot 31 goes back one level: Event Shop to Player Shop, then Player
        // Shop to Shop.
        TestServer.get().click(p, 31);
        assertEquals("§7Player Shop", title(p));
        TestServer.get().click(p, 31);
        assertEquals("§7Shop", title(p));
        TestServer.get().quit(p);
    }

    @Test
    void eventHostingChargesOnlyOnPracticeWithEnoughCoins() {
        StandInPlayer p = TestServer.join("BSumo", false);
        Profile profile = Profile.getByUuid(p.getUniqueId());
        // The server type is config shared by every test, so the finally block sets it back to
        // OTHER even when an assertion fails.
        try {
            TestServer.type(ServerType.PRACTICE);
            profile.setCoins(2000);
            // The Sumo item costs 1,500 here: 2000 - 1500 leaves 500.
            List<String> m = path(p, 13, 11, 11);
            assertEquals(500, profile.getCoins());
            assertTrue(m.contains("§4You have spent §c1,500§4 coins and now hosting an event."));
            // The test also expects an unknown-command reply from the same click. That means
            // buying the event makes the player run a command that the test server does not have.
            assertTrue(m.contains("Unknown command. Type \"/help\" for help."));
            // With 100 coins the purchase is refused and nothing is taken.
            profile.setCoins(100);
            assertTrue(path(p, 13, 11, 11).contains("§cYou cannot afford that."));
            assertEquals(100, profile.getCoins());
            // Away from the practice server the purchase is refused even with enough coins, and
            // the balance stays at 2000.
            TestServer.type(ServerType.OTHER);
            profile.setCoins(2000);
            assertTrue(path(p, 13, 11, 11).contains("§cYou must be on the practice server to do this."));
            assertEquals(2000, profile.getCoins());
        } finally {
            TestServer.type(ServerType.OTHER);
            TestServer.get().quit(p);
        }
    }

    @Test
    void unmuteChargesOnlyMutedPlayers() {
        // Calling get() first starts the plug-in and its Mongo connection before the direct insert
        // below.
        TestServer.get();
        // This is the name-based UUID that the test expects the join below to give BMuted. It lets
        // the mute document exist before the player joins.
        UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:BMuted".getBytes(StandardCharsets.UTF_8));
        CoreMongo.getInstance().getPunishments().insertOne(new Document("id", UUID.randomUUID().toString())
                .append("uuid", uuid.toString()).append("added_at", System.currentTimeMillis())
                .append("reason", "spam").append("duration", -1L).append("type", "MUTE"));
        StandInPlayer muted = TestServer.join("BMuted", false);
        StandInPlayer free = TestServer.join("BFree", false);
        Profile mutedProfile = Profile.getByUuid(uuid);
        Profile freeProfile = Profile.getByUuid(free.getUniqueId());
        mutedProfile.setCoins(6000);
        freeProfile.setCoins(6000);

        // The path is 13, 13, 12: Player Shop, then Punishment Shop, then the unmute item. 6000 -
        // 5000 leaves 1000, and the menu stays on Punishment Shop.
        assertTrue(path(muted, 13, 13, 12).contains("§4You have spent §c5,000§4 coins and now unmuted."));
        assertEquals("§7Punishment Shop", title(muted));
        assertEquals(1000, mutedProfile.getCoins());
        // A player without a mute is refused and keeps all 6000 coins.
        assertTrue(path(free, 13, 13, 12).contains("§cYou're not muted.."));
        assertEquals(6000, freeProfile.getCoins());
        TestServer.get().quit(muted);
        TestServer.get().quit(free);
    }

    @Test
    void ranksMenuListsEveryRank() {
        StandInPlayer p = TestServer.join("BRanker", true);
        RankManager ranks = TestServer.plugin().getRankManager();
        // The lore checked below shows which constructor arguments become the id, the prefix (with
        // &7 translated), the name colour &c and the permission list.
        Rank rank = new Rank("BListed", 3, new ArrayList<>(List.of("b.perm")), "", "&7[B]", "&c", new ArrayList<>(), false, 0);
        ranks.updateRank(rank);
        try {
            TestServer.run(p, "/ranks");
            Inventory inv = p.getOpenedInventory();
            // The count in the title covers every rank the manager holds, including the one added
            // above.
            assertEquals("Ranks (" + ranks.getRanks().size() + ")", inv.getTitle());
            List<ItemStack> items = Arrays.stream(inv.getContents()).filter(Objects::nonNull).toList();
            // Empty slots are filtered out, so there must be exactly one NAME_TAG item per rank.
            assertEquals(ranks.getRanks().size(), items.size());
            assertTrue(items.stream().allMatch(i -> i.getType() == Material.NAME_TAG));
            ItemStack item = items.stream().filter(i -> i.getItemMeta().getDisplayName().equals("§cBListed")).findFirst().orElseThrow();
            assertTrue(item.getItemMeta().getLore().containsAll(List.of("§7Id: BListed", "§7Prefix: §7[B]", "§7* §eb.perm")));
        } finally {
            // The rank is deleted so that later tests see the rank list as it was.
            ranks.deleteRank(rank);
            TestServer.get().quit(p);
        }
    }

    @Test
    void donorArmorFollowsTheRankColour() {
        StandInPlayer p = TestServer.join("BArmor", false);
        Profile profile = Profile.getByUuid(p.getUniqueId());
        // The current rank is saved so it can be restored at the end.
        Rank rank = profile.getRank();
        PlayerInventory inv = p.getInventory();
        // A rank coloured &c must give leather chestplate, leggings and boots dyed Color.RED.
        profile.setRank(new Rank("BRed", 1, new ArrayList<>(), "", "", "&c", new ArrayList<>(), false, 0));
        profile.setDonorArmor();
        assertEquals(Material.LEATHER_CHESTPLATE, inv.getChestplate().getType());
        assertEquals(Material.LEATHER_LEGGINGS, inv.getLeggings().getType());
        assertEquals(Material.LEATHER_BOOTS, inv.getBoots().getType());
        for (ItemStack item : List.of(inv.getChestplate(), inv.getLeggings(), inv.getBoots())) {
            assertEquals(Color.RED, ((LeatherArmorMeta) item.getItemMeta()).getColor());
        }
        // This rank has &a and true as its eighth argument. With it, setDonorArmor must empty all
        // armour slots, including the red pieces set above.
        profile.setRank(new Rank("BPlain", 1, new ArrayList<>(), "", "", "&a", new ArrayList<>(), true, 0));
        profile.setDonorArmor();
        assertTrue(Arrays.stream(inv.getArmorContents()).allMatch(Objects::isNull));
        profile.setRank(rank);
        TestServer.get().quit(p);
    }
}
