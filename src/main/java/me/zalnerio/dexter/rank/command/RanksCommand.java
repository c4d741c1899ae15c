/*
 * Handles the ranks command by opening a five-row menu that shows every rank, one name tag per
 * rank, in the order that sortedRanks returns. onCommand only takes the sender as a player and
 * passes it to buildInventory. That method schedules a Bukkit task on the plugin, and the task
 * does all the work: it builds each item's lore from the rank's fields, inherited ranks and
 * permissions, places the items in slots starting at zero, then closes the player's current
 * inventory and opens the menu's current page.
 */
package me.zalnerio.dexter.rank.command;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.util.ItemBuilder;
import me.zalnerio.dexter.util.inventory.InventoryUI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RanksCommand extends BaseCommand {

    @Override
    @Command(name = "ranks",
        permission = "core.ranks"
    )
    public void onCommand(CommandArgs command) {
        Player player = command.getPlayer();
        buildInventory(player);
    }

    /**
     * Method used to build the
     * ranks inventory.
     *
     * @param player the player
     */
    private void buildInventory(Player player) {
        // The rank list and all items are built inside a task that the Bukkit scheduler runs on the
        // server thread, since the inventory is opened there.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The title uses the size of getRanks(), so four ranks give "Ranks (4)", while the
                // items themselves are taken from sortedRanks() below.
                InventoryUI inventoryUI = new InventoryUI("Ranks (" + Dexter.getInstance().getRankManager().getRanks().size() + ")", true, 5);

                // count is the slot index: the first rank goes to slot 0, the second to slot 1,
                // and so on, with no row or page offset added here.
                int count = 0;

                for (Rank rank : Dexter.getInstance().getRankManager().sortedRanks()) {
                    ItemBuilder itemBuilder = new ItemBuilder(Material.NAME_TAG)
                            .name(rank.getColoredName());

                    itemBuilder.lore(ChatColor.GRAY + "Id: " + rank.getId());
                    itemBuilder.lore(ChatColor.GRAY + "Display Name: " + rank.getId());
                    itemBuilder.lore(ChatColor.GRAY + "Colored Name: " + rank.getColoredName());
                    itemBuilder.lore(ChatColor.GRAY + "Display Order: " + rank.getDisplayOrder());
                    itemBuilder.lore(ChatColor.GRAY + "Prefix: " + rank.getPrefix());
                    itemBuilder.lore(ChatColor.GRAY + "Suffix: " + rank.getSuffix());

                    itemBuilder.lore(ChatColor.GRAY + "Inherited Ranks: ");

                    // Each inherited rank gets its own bullet line, so a rank that inherits
                    // nothing shows only the heading line above.
                    for (Rank inherit : rank.getInheritedRanks()) {
                        itemBuilder.lore(ChatColor.DARK_GRAY + "* " + inherit.getColoredName());
                    }

                    itemBuilder.lore(ChatColor.GRAY + "Rank Permissions: ");

                    // Permissions are listed one per lore line in the order the rank returns them.
                    for (String permission : rank.getPermissions()) {
                        itemBuilder.lore(ChatColor.GRAY + "* " + ChatColor.YELLOW + permission);
                    }

                    inventoryUI.setItem(count, new InventoryUI.EmptyClickableItem(itemBuilder.build()));
                    count++;
                }

                // Any inventory the player has open is closed before the menu is opened.
                player.closeInventory();
                player.openInventory(inventoryUI.getCurrentPage());
            }
        }.runTask(Dexter.getInstance());
    }

}
