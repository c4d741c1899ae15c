// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.ItemStack (not the real Bukkit): type, amount, damage and meta.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import standin.StandInItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return StandInItemMeta.forType(type);
    }

    public boolean hasItemMeta() { return meta != null && !((StandInItemMeta) meta).isEmpty(); }

    /**
     * Always reports true, storing a copy of the meta or dropping it for air, whereas Bukkit
     * returns false when the meta cannot apply to the type.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null || type == Material.AIR ? null : itemMeta.clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == this) return true;
        return stack != null && type == stack.type && durability == stack.durability
                && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && amount == ((ItemStack) o).amount && isSimilar((ItemStack) o);
    }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null); }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) copy.meta = meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ":" + durability : "") + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
