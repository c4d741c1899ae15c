// Stand-in (not the real Bukkit): an open inventory window, top + the player's own inventory.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class StandInInventoryView extends InventoryView {
    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public StandInInventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    @Override public Inventory getTopInventory() { return top; }
    @Override public Inventory getBottomInventory() { return bottom; }
    @Override public HumanEntity getPlayer() { return player; }
}
