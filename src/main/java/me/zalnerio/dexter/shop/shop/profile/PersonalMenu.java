/*
 * Builds the player-shop hub menu: a layer of identical glass-pane placeholders, with three entry
 * buttons on top for the punishment, event and tag shops, and a back button to ShopMenu.
 * getButtons builds a new map on each call, so no button map is shared between calls or players.
 */
package me.zalnerio.dexter.shop.shop.profile;

import java.util.HashMap;
import java.util.Map;

import me.zalnerio.dexter.shop.shop.ShopMenu;
import me.zalnerio.dexter.shop.shop.events.EventButton;
import me.zalnerio.dexter.shop.shop.profile.impl.TagButton;
import me.zalnerio.dexter.shop.shop.punishment.impl.PunishmentButton;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;
import me.zalnerio.dexter.util.menu.Menu;
import me.zalnerio.dexter.util.menu.buttons.BackButton;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PersonalMenu extends Menu {


    public PersonalMenu() {

        this.setPlaceholder(true);
        this.setAutoUpdate(true);
    }

    
    @Override
    public String getTitle(Player player) {
        return CC.GRAY + "Player Shop";
    }

    
    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = new HashMap<>();

        // Slots 0 to 34 are filled first. The later puts replace HashMap entries, so slots 11, 13,
        // 15 and 31 end up holding the real buttons instead of panes.
        for (int i = 0; i < 35; i++) {
            buttons.put(i, Button.placeholder(Material.STAINED_GLASS_PANE, (byte)7, " "));
        }

        buttons.put(13, new PunishmentButton());
        buttons.put(11, new EventButton());
        buttons.put(15, new TagButton());

        buttons.put(31, new BackButton(new ShopMenu()));

        // Slot 35 lies outside the loop range, so it gets its own pane here.
        buttons.put(35, Button.placeholder(Material.STAINED_GLASS_PANE,(byte)7, " "));

        return buttons;
    }
}
