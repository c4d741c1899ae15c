/*
 * Lays out the punishment shop: glass-pane placeholders with an unmute button at slot 12, an unban
 * button at slot 14, and a back button at slot 31. The back button returns to PersonalMenu, which
 * itself links here through PunishmentButton.
 */
package me.zalnerio.dexter.shop.shop.punishment;

import java.util.HashMap;
import java.util.Map;

import me.zalnerio.dexter.shop.shop.profile.PersonalMenu;
import me.zalnerio.dexter.shop.shop.punishment.impl.UnbanButton;
import me.zalnerio.dexter.shop.shop.punishment.impl.UnmuteButton;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;
import me.zalnerio.dexter.util.menu.Menu;
import me.zalnerio.dexter.util.menu.buttons.BackButton;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PunishmentMenu extends Menu {


    public PunishmentMenu() {

        this.setPlaceholder(true);
        this.setAutoUpdate(true);
    }

    
    @Override
    public String getTitle(Player player) {
        return CC.GRAY + "Punishment Shop";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = new HashMap<>();

        // Slots 0 to 34 get panes first, so any slot not overwritten below still shows filler.
        // Slot 35 falls outside the loop and is set at the end.
        for (int i = 0; i < 35; i++) {
            buttons.put(i, Button.placeholder(Material.STAINED_GLASS_PANE, (byte)7, " "));
        }

        buttons.put(12, new UnmuteButton());
        buttons.put(14, new UnbanButton());

        buttons.put(31, new BackButton(new PersonalMenu()));

        buttons.put(35, Button.placeholder(Material.STAINED_GLASS_PANE,(byte)7, " "));

        return buttons;
    }
}
