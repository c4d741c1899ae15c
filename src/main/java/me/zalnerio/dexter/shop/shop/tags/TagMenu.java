/*
 * Shows the tag shop by placing one TagButton per Tags constant in consecutive slots starting at
 * 10, over a layer of glass-pane placeholders. A back button to PersonalMenu sits at slot 31.
 */
package me.zalnerio.dexter.shop.shop.tags;

import java.util.HashMap;
import java.util.Map;

import me.zalnerio.dexter.shop.shop.profile.PersonalMenu;
import me.zalnerio.dexter.shop.shop.tags.button.TagButton;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;
import me.zalnerio.dexter.util.menu.Menu;
import me.zalnerio.dexter.util.menu.buttons.BackButton;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class TagMenu extends Menu {


    public TagMenu() {

        this.setPlaceholder(true);
        this.setAutoUpdate(true);
    }


    @Override
    public String getTitle(Player player) {
        return CC.GRAY + "Tag Shop";
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = new HashMap<>();

        for (int i = 0; i < 35; i++) {
            buttons.put(i, Button.placeholder(Material.STAINED_GLASS_PANE, (byte)7, " "));
        }

        // Tags.values() follows declaration order, so the seven constants from GG to AU land in
        // slots 10 to 16. The back button is put after this loop, so it would replace any tag that
        // ever reached slot 31.
        int index = 10;

        for (Tags tag : Tags.values()) {
            buttons.put(index++, new TagButton(tag));
        }
        buttons.put(31, new BackButton(new PersonalMenu()));

        buttons.put(35, Button.placeholder(Material.STAINED_GLASS_PANE,(byte)7, " "));

        return buttons;
    }
}
