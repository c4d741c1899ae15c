/*
 * Builds the main shop view: filler panes under keys 0 to 26, coin displays at 11 and 15, and the
 * personal button at 13.
 */
package me.zalnerio.dexter.shop.shop;

import java.util.HashMap;
import java.util.Map;

import me.zalnerio.dexter.shop.shop.profile.impl.PersonalButton;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;
import me.zalnerio.dexter.util.menu.Menu;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ShopMenu extends Menu {


    public ShopMenu() {
        this.setPlaceholder(true);
        this.setAutoUpdate(true);
    }

    @Override
    public String getTitle(Player player) {
        return CC.GRAY + "Shop";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = new HashMap<>();

        // Covers 0 to 25. The puts below then overwrite slots 11, 13 and 15.
        for (int i = 0; i < 26; i++) {
            buttons.put(i, Button.placeholder(Material.STAINED_GLASS_PANE, (byte)7, " "));
        }
        buttons.put(11, new CoinButton());
        buttons.put(13, new PersonalButton());
        buttons.put(15, new CoinButton());
        // The loop stops before 26, so the last slot is added here.
        buttons.put(26,  Button.placeholder(Material.STAINED_GLASS_PANE, (byte)7, " "));
        return buttons;
    }
}
