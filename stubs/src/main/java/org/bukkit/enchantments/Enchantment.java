// Stand-in for Bukkit 1.8.8's org.bukkit.enchantments.Enchantment (not the real Bukkit): only DURABILITY.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment(34) {
        @Override public String getName() { return "DURABILITY"; }
    };

    private final int id;

    public Enchantment(int id) { this.id = id; }

    public abstract String getName();

    @Override public String toString() { return "Enchantment[" + id + ", " + getName() + "]"; }
}
