/*
 * Opens a chest menu where a player picks which of their owned tags is shown, or clears the
 * current one. There is one item per tag in the global list, marked as owned or for purchase from
 * the player's profile at the time the menu opens. Each click handler looks up the profile again
 * before acting, so the ownership check uses the current data rather than the state when the menu
 * was built.
 */
package me.zalnerio.dexter.tags.commands;

import java.util.Map;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.ItemUtil;
import me.zalnerio.dexter.util.inventory.InventoryUI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class TagSelectorCommand extends BaseCommand {

    @Override
    @Command(name = "symbol", aliases = {"symbols", "icons", "prefix","tags","tag"}, requiresPlayer = true)
    public void onCommand(CommandArgs command) {
        Player player = command.getPlayer();
        openTagInventory(player);
    }

    private void openTagInventory(Player player) {

        InventoryUI inventoryUI = new InventoryUI("Select a Tag", true, 3);

        // With no loaded profile the method returns before any menu is built or opened.
        Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());

        if (profile == null) {
            return;
        }

        for (Map.Entry<String, String> entry : main.getTagManager().getTags().entrySet()) {
            // Owned tags show as a name tag marked OWNED. Tags the player does not own show as a
            // redstone block marked PURCHASE.
            String ownsTag = profile.getTags().containsKey(entry.getKey()) ? CC.GREEN + CC.BOLD +"OWNED"
                    : CC.RED + CC.BOLD + "PURCHASE";
            inventoryUI.addItem(new InventoryUI.AbstractClickableItem(ItemUtil.createItem(profile.getTags().containsKey(entry.getKey()) ? Material.NAME_TAG : Material.REDSTONE_BLOCK , ChatColor.translateAlternateColorCodes('&', entry.getValue()) + CC.GRAY + " | " + ownsTag)) {
                @Override
                public void onClick(InventoryClickEvent event) {
                    Player player = (Player) event.getWhoClicked();
                    Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());

                    if (profile == null) {
                        player.closeInventory();
                        return;
                    }

                    // Selecting a tag the player does not own closes the menu and points to the
                    // store instead of setting it.
                    if (!profile.getTags().containsKey(entry.getKey())) {
                        player.sendMessage(ChatColor.RED + "You don't have any available tags.");
                        player.sendMessage(ChatColor.RED + "Purchase tags @ store.example");
                        player.closeInventory();
                        return;
                    }

                    player.closeInventory();
                    // The active tag is stored as the tag's name (the map value), not its id.
                    profile.setActiveTag(entry.getValue());
                    profile.asyncSave();
                    player.sendMessage(ChatColor.GREEN + "Your tag has been updated to " + profile.getColoredActiveTag() + ChatColor.GREEN + ".");
                }
            });
        }

        // The clear button is placed at index 26, separate from the items added one after another
        // above.
        inventoryUI.setItem(26, new InventoryUI.AbstractClickableItem(ItemUtil.createItem(Material.REDSTONE, ChatColor.RED + "Clear Tag")) {
            @Override
            public void onClick(InventoryClickEvent event) {
                Player player = (Player) event.getWhoClicked();
                Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());

                if (profile == null) {
                    player.closeInventory();
                    return;
                }

                // Clearing needs at least one owned tag. A player who owns none gets the purchase
                // message, even if an active tag is set.
                if (profile.getTags().size() == 0) {
                    player.sendMessage(ChatColor.RED + "You don't have any available tags.");
                    player.sendMessage(ChatColor.RED + "Purchase tags @ store.example");
                    player.closeInventory();
                    return;
                }

                player.closeInventory();
                profile.setActiveTag(null);
                profile.asyncSave();
                player.sendMessage(ChatColor.GREEN + "Your tag has been reset.");
            }
        });

        // The menu opens only after every tag item and the clear button have been added.
        player.openInventory(inventoryUI.getCurrentPage());
    }

}
