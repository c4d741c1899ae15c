/*
 * A red "Back" arrow. Clicking it calls openMenu on the menu given to the constructor, which
 * rebuilds that menu's buttons for the player and makes it their open menu again.
 */
package me.zalnerio.dexter.util.menu.buttons;

import java.util.Arrays;
import java.util.List;

import lombok.RequiredArgsConstructor;

import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.menu.Button;
import me.zalnerio.dexter.util.menu.Menu;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;

/**
 * Opens the menu it was given.
 */
@RequiredArgsConstructor
public class BackButton extends Button {

    /**
     * Set through the Lombok constructor. The same Menu instance is reopened, so its placeholder
     * and auto-update flags carry over.
     */
    private final Menu back;

    @Override
    public String getName(Player player) {
        return CC.RED + "Back";
    }

    @Override
    public List<String> getDescription(Player player) {
        return Arrays.asList("", CC.GRAY + "Click to go back.");
    }

    @Override
    public Material getMaterial(Player player) {
        return Material.ARROW;
    }

    @Override
    public void clicked(Player player, int slot, ClickType clickType) {
        back.openMenu(player);
    }
}
