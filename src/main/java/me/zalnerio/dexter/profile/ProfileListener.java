package me.zalnerio.dexter.profile;

import me.zalnerio.dexter.Dexter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Loads a player's profile fresh on join, in place of any copy cached while the player was offline,
 * and applies its rank; saves it and drops it from the cache on quit.
 */
public class ProfileListener implements Listener {

    /**
     * LOWEST, so the other join listeners find the profile loaded and the rank applied.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        Profile profile = new Profile(player.getUniqueId());

        profile.setName(player.getName());
        profile.setIp(player.getAddress().getAddress().getHostAddress());
        profile.apply(Dexter.getInstance(), player);
        profile.updateTabList(profile.getRank());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Profile profile = Profile.getProfiles().remove(event.getPlayer().getUniqueId());

        if (profile != null) {
            profile.asyncSave();
        }
    }
}
