/*
 * On join, reminds a player who has not yet claimed the free tag reward to use /redeem.
 */
package me.zalnerio.dexter.namemc;

import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.util.CC;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class RewardListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // The profile is dereferenced without a null check, so one must already exist for the
        // joining player when this handler runs.
        Profile profile = Profile.getByUuid(player.getUniqueId());
        
        if (!profile.isClaimReward())
        {
            player.sendMessage(new String[] { CC.translate("&c&lFree Tag Alert"), CC.translate("&7You can redeem a free &4&lTag&7."), CC.translate("&7Type &f/redeem &7to claim your free tag.") });
        }
    }

}
