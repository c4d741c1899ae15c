/*
 * Lets a player announce the current server to other servers, only when this server runs the UHC
 * type. A 30-second cooldown is kept in a shared last-announce timestamp on the plugin instance.
 * The announcement itself is written from an asynchronous task.
 */
package me.zalnerio.dexter.command.impl;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.util.CC;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AnnounceCommand extends BaseCommand {
	
	@Override
	@Command(
			name = "announce",
            requiresPlayer = true,
            permission = "core.announce"
			)
	public void onCommand(CommandArgs command) {
		
		Player player = command.getPlayer();
		
		// Read on the server thread before the task starts, so the async task only uses this
		// captured value.
		String serverId = Dexter.getInstance().getServerId();
		
		if(main.getServerType() != ServerType.UHC) {
			
			player.sendMessage(CC.RED + "You cannot announce this type of game.");
			
			return;
			
		} 
		
		// A null timestamp means no announce has happened yet, so the first call always passes.
		// For example, with last at 1,000,000 ms, a try at 1,020,000 is refused and one at
		// 1,030,000 passes.
		Long last = Dexter.getInstance().getLastAnnounce();
		
		if (last != null && System.currentTimeMillis() < last + 30000L) {

			player.sendMessage(CC.RED + "You must wait before this server can be announced again.");
			
		} else {
			
			 // The timestamp is set here, so a second announce is refused at once; the Redis write
			 // runs off the server thread.
			 Dexter.getInstance().setLastAnnounce(System.currentTimeMillis());
			 new BukkitRunnable() {
				 public void run() {
					 // The rank-coloured name is built inside the async task, so the profile
					 // lookup stays off the server thread.
					 String name = Profile.getRankColor(player.getUniqueId()) + player.getName();
         			
					 main.getRedisManager().writeAnnounce(name, "UHC", serverId);
				 }
			 }.runTaskAsynchronously(Dexter.getInstance());
			
		}
		
	}

}
