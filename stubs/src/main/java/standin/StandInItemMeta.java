// Stand-in (not the real Bukkit): item meta (display name, lore, enchantments) and its leather-armour variant.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

public class StandInItemMeta implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    // A fresh meta for that item type (null for AIR), as the real item factory gives.
    public static ItemMeta forType(Material type) {
        if (type == null || type == Material.AIR) return null;
        // Only the four leather armour pieces get their own meta type here. Every other material
        // gets the plain meta. Bukkit's item factory hands out specific meta types for many more
        // materials, such as books, skulls, potions and banners.
        switch (type) {
            case LEATHER_HELMET: case LEATHER_CHESTPLATE: case LEATHER_LEGGINGS: case LEATHER_BOOTS:
                return new Leather();
            default:
                return new StandInItemMeta();
        }
    }

    @Override public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name; }
    @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    @Override public boolean hasEnchant(Enchantment ench) { return enchants.containsKey(ench); }
    @Override public Map<Enchantment, Integer> getEnchants() { return Collections.unmodifiableMap(new LinkedHashMap<>(enchants)); }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The level is stored whatever it is, and ignoreLevelRestriction has no effect. Bukkit's
        // meta rejects a level outside the enchantment's start and maximum level, returning false,
        // unless that flag is true.
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    public boolean isEmpty() { return !hasDisplayName() && !hasLore() && enchants.isEmpty(); }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta copy = (StandInItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        StandInItemMeta other = (StandInItemMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore) && enchants.equals(other.enchants);
    }

    @Override public int hashCode() { return Objects.hash(displayName, lore, enchants); }

    @Override public String toString() { return "meta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + "}"; }

    public static class Leather extends StandInItemMeta implements LeatherArmorMeta {
        static final Color DEFAULT = Color.fromRGB(0xA06540);
        private Color color = DEFAULT;

        @Override public Color getColor() { return color; }
        @Override public void setColor(Color color) { this.color = color == null ? DEFAULT : color; }
        @Override public boolean isEmpty() { return super.isEmpty() && color.equals(DEFAULT); }
        @Override public Leather clone() { return (Leather) super.clone(); }
        @Override public boolean equals(Object o) { return super.equals(o) && color.equals(((Leather) o).color); }
        @Override public int hashCode() { return super.hashCode() * 31 + color.hashCode(); }
        @Override public String toString() { return super.toString() + "{color=" + color + "}"; }
    }
}
