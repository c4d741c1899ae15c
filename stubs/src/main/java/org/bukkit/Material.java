// Stand-in for Bukkit 1.8.8's org.bukkit.Material (not the real Bukkit): only the materials this plug-in uses.
package org.bukkit;

public enum Material {
    AIR(0), STAINED_GLASS_PANE(64), GOLD_INGOT(64), LEASH(64), LADDER(64), TNT(64), REDSTONE_BLOCK(64), REDSTONE(64),
    WOOL(64), BOOKSHELF(64), NAME_TAG(64), IRON_FENCE(64), LEATHER_HELMET(1), LEATHER_CHESTPLATE(1),
    LEATHER_LEGGINGS(1), LEATHER_BOOTS(1), DIAMOND_SWORD(1), PAPER(64), ARROW(64);

    private final int maxStack;

    Material(int maxStack) { this.maxStack = maxStack; }

    public int getMaxStackSize() { return maxStack; }
}
