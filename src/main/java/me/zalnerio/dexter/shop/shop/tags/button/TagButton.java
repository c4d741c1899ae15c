/*
 * Renders one shop tag as a menu button. Its name, material and description come from the Tags
 * value. Extra lines depend on whether the viewer's coin balance covers the tag's price, and a
 * click passes the player to the tag's approve method.
 */
package me.zalnerio.dexter.shop.shop.tags.button;

import com.google.common.collect.Lists;

import java.util.List;

import lombok.RequiredArgsConstructor;

import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.shop.shop.tags.Tags;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

@RequiredArgsConstructor
public class TagButton extends Button {

    private final Tags tag;

    @Override
    public String getName(Player player) {
        return tag.getName();
    }

    @Override
    public List<String> getDescription(Player player) {
        List<String> description = Lists.newArrayList();
        Profile profile = Profile.getByUuid(player.getUniqueId());

        description.addAll(tag.getDescription());

        // A balance equal to the price counts as affordable: with 100 coins and a price of 100 the
        // green purchase line is shown, and only 99 or fewer shows the red lines.
        if (profile.getCoins() < tag.getCoins()) {
            description.add(CC.RED +"You need " + tag.getCoins() +" coins");
            description.add(CC.RED + "to purchase this tag.");
        } else {
            description.add(CC.GREEN + "Click me to purchase.");
            // The blank line is added only in the affordable branch, so the two branches end with
            // two lines each.
            description.add("");
        }

        return description;
    }

    @Override
    public Material getMaterial(Player player) {
        return tag.getItem();
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        tag.approve(player);
    }
}
