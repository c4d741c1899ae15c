/*
 * Toggles staff mode for the calling player through the shared staff mode manager. It is refused
 * on practice and lobby servers.
 */
package me.zalnerio.dexter.command.impl.staff;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.util.CC;

import org.bukkit.entity.Player;

public class StaffModeCommand extends BaseCommand {

	@Override
	@Command(
			name = "staffmode", 
			aliases = {"modmode", "sm", "mm", "staff", "mod"}, permission = "core.staff",
			requiresPlayer = true
			)
	public void onCommand(CommandArgs command) {

		Player player = command.getPlayer();

		// Allowed on every server type except PRACTICE and HUB. This is the reverse of the vanish
		// command, which works only on those two types.
		if(this.main.getServerType() != ServerType.PRACTICE && this.main.getServerType() != ServerType.HUB) {
			this.main.getStaffModeManager().toggleStaffMode(player);
		} else {
			player.sendMessage(CC.RED + "This command is disabled on this server.");
		}
	}

}
