// Stand-in (not the real Bukkit): a player's 36-slot inventory plus armour (boots, leggings, chestplate, helmet).
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private final ItemStack[] armor = new ItemStack[4];

    public StandInPlayerInventory(HumanEntity owner) { super(owner, 36, "container.inventory"); }

    @Override public HumanEntity getHolder() { return (HumanEntity) super.getHolder(); }
    @Override public synchronized ItemStack[] getArmorContents() { return armor.clone(); }

    @Override
    public synchronized void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < armor.length; i++) armor[i] = items != null && i < items.length ? copy(items[i]) : null;
    }

    @Override public synchronized ItemStack getHelmet() { return armor[3]; }
    @Override public synchronized ItemStack getChestplate() { return armor[2]; }
    @Override public synchronized ItemStack getLeggings() { return armor[1]; }
    @Override public synchronized ItemStack getBoots() { return armor[0]; }
    @Override public synchronized void setHelmet(ItemStack helmet) { armor[3] = copy(helmet); }
    @Override public synchronized void setChestplate(ItemStack chestplate) { armor[2] = copy(chestplate); }
    @Override public synchronized void setLeggings(ItemStack leggings) { armor[1] = copy(leggings); }
    @Override public synchronized void setBoots(ItemStack boots) { armor[0] = copy(boots); }
}
