/*
 * Builds the event shop. It puts filler panes under keys 0 to 35, five event-hosting buttons
 * across slots 11 to 15, and at 31 a back button that opens PersonalMenu. As in the main shop, the
 * constructor turns on placeholder and auto-update.
 */
package me.zalnerio.dexter.shop.shop.events;

import java.util.HashMap;
import java.util.Map;

import me.zalnerio.dexter.shop.shop.events.impl.LightButton;
import me.zalnerio.dexter.shop.shop.events.impl.ParkourButton;
import me.zalnerio.dexter.shop.shop.events.impl.SumoButton;
import me.zalnerio.dexter.shop.shop.events.impl.TnTTagButton;
import me.zalnerio.dexter.shop.shop.events.impl.WoolButton;
import me.zalnerio.dexter.shop.shop.profile.PersonalMenu;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;
import me.zalnerio.dexter.util.menu.Menu;
import me.zalnerio.dexter.util.menu.buttons.BackButton;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class EventMenu extends Menu {

    public EventMenu() {
        this.setPlaceholder(true);
        this.setAutoUpdate(true);
    }

    @Override
    public String getTitle(Player player) {
        return CC.GRAY + "Event Shop";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = new HashMap<>();

        // Covers 0 to 34. The event and back buttons then overwrite their own slots.
        for (int i = 0; i < 35; i++) {
            buttons.put(i, Button.placeholder(Material.STAINED_GLASS_PANE, (byte)7, " "));
        }
        buttons.put(11, new SumoButton());
        buttons.put(12, new ParkourButton());
        buttons.put(13, new TnTTagButton());
        buttons.put(14, new LightButton());
        buttons.put(15, new WoolButton());

        buttons.put(31, new BackButton(new PersonalMenu()));
        // Slot 35 is outside the loop's range, so it is set here, giving 36 keys in all.
        buttons.put(35,  Button.placeholder(Material.STAINED_GLASS_PANE, (byte)7, " "));
        return buttons;
    }
}
