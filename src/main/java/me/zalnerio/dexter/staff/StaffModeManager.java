/*
 * Keeps staff mode and vanish state in memory, keyed by player UUID. toggleStaffMode saves the
 * player's inventory, armour and game mode, then clears them, switches to creative and vanishes
 * the player. A second call restores the saved state and unvanishes. Vanishing hides the player
 * from each online player without core.staff, and the join handler hides every vanished player
 * from new joiners without it. None of this state survives a restart.
 */
package me.zalnerio.dexter.staff;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;

import me.zalnerio.dexter.util.CC;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Staff mode and vanish. A vanished player is hidden from every player without core.staff,
 * including those who join later.
 */
public class StaffModeManager implements Listener {

    /**
     * UUIDs stay here until unvanishPlayer, including after the player quits.
     */
    @Getter
    private final Set<UUID> vanishedPlayers = new HashSet<>();
    /**
     * What a player in staff mode had before entering it.
     */
    private final Map<UUID, SavedState> staffModePlayers = new HashMap<>();

    public void toggleStaffMode(Player player) {
        // Removing first makes this a toggle: no saved state means the player is entering staff
        // mode.
        SavedState savedState = staffModePlayers.remove(player.getUniqueId());

        if (savedState == null) {
            // The arrays from the player's inventory are stored as they are and given back on
            // exit.
            staffModePlayers.put(player.getUniqueId(), new SavedState(player.getInventory().getContents(),
                    player.getInventory().getArmorContents(), player.getGameMode()));

            player.getInventory().clear();
            // Null empties all armour slots.
            player.getInventory().setArmorContents(null);
            player.setGameMode(GameMode.CREATIVE);
            // vanishPlayer sends its own message, so entering staff mode shows two messages.
            vanishPlayer(player);
            player.sendMessage(CC.GREEN + "You have entered staff mode.");
        } else {
            player.getInventory().setContents(savedState.contents);
            player.getInventory().setArmorContents(savedState.armor);
            player.setGameMode(savedState.gameMode);
            // Shows the player to every online player, not just those who had them hidden.
            unvanishPlayer(player);
            player.sendMessage(CC.RED + "You have left staff mode.");
        }
    }

    public void vanishPlayer(Player player) {
        vanishedPlayers.add(player.getUniqueId());

        for (Player online : Bukkit.getOnlinePlayers()) {
            // Players with core.staff keep seeing vanished staff.
            if (!online.hasPermission("core.staff")) {
                online.hidePlayer(player);
            }
        }
        player.sendMessage(CC.GREEN + "You are now vanished.");
    }

    public void unvanishPlayer(Player player) {
        vanishedPlayers.remove(player.getUniqueId());

        for (Player online : Bukkit.getOnlinePlayers()) {
            online.showPlayer(player);
        }
        player.sendMessage(CC.RED + "You are no longer vanished.");
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // A joining staff member sees everyone, so nothing needs hiding.
        if (player.hasPermission("core.staff")) {
            return;
        }

        for (UUID vanished : vanishedPlayers) {
            // Null for vanished players who are offline; they are skipped but stay in the set.
            Player vanishedPlayer = Bukkit.getPlayer(vanished);
            if (vanishedPlayer != null) {
                player.hidePlayer(vanishedPlayer);
            }
        }
    }

    /**
     * A player's inventory contents, armour and game mode from before staff mode, restored when
     * they leave it.
     */
    private static class SavedState {

        private final ItemStack[] contents;
        private final ItemStack[] armor;
        private final GameMode gameMode;

        private SavedState(ItemStack[] contents, ItemStack[] armor, GameMode gameMode) {
            this.contents = contents;
            this.armor = armor;
            this.gameMode = gameMode;
        }
    }
}
