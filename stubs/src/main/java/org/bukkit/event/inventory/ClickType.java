// Stand-in for Bukkit 1.8.8's org.bukkit.event.inventory.ClickType (not the real Bukkit): the click kinds used here.
package org.bukkit.event.inventory;

public enum ClickType { LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, MIDDLE, NUMBER_KEY, DOUBLE_CLICK, DROP, CONTROL_DROP }
