/*
 * Toggles vanish for the calling player, but only on lobby and practice servers. Whether the
 * player is currently vanished is read from the staff mode manager's set of vanished UUIDs, which
 * picks unvanish or vanish.
 */
package me.zalnerio.dexter.command.impl.staff;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.util.CC;

import org.bukkit.entity.Player;

public class VanishCommand extends BaseCommand {

	@Override
	@Command(
			name = "vanish", aliases =  {"unvanish", "v", "hide"} , permission = "core.staff",
			requiresPlayer = true
			)
	public void onCommand(CommandArgs command) {

		Player player = command.getPlayer();

		if(main.getServerType() == ServerType.HUB || main.getServerType() == ServerType.PRACTICE) {

			// Every alias runs the same toggle, so "/unvanish" will vanish a player who is not
			// already hidden.
			if(this.main.getStaffModeManager().getVanishedPlayers().contains(player.getUniqueId())) {
				this.main.getStaffModeManager().unvanishPlayer(player);

			}else {

				this.main.getStaffModeManager().vanishPlayer(player);
			}
		}else {
			player.sendMessage(CC.RED + "You cannot use vanish in this type of game.");
		}
	}

}
