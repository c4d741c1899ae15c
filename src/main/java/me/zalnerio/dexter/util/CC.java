package me.zalnerio.dexter.util;

import org.bukkit.ChatColor;

/**
 * Chat colours as strings, so they join with text: {@code CC.DARK_RED + CC.S + "..."}.
 */
public class CC {

    public static final String DARK_RED = ChatColor.DARK_RED.toString();
    public static final String RED = ChatColor.RED.toString();
    public static final String GOLD = ChatColor.GOLD.toString();
    public static final String YELLOW = ChatColor.YELLOW.toString();
    public static final String GREEN = ChatColor.GREEN.toString();
    public static final String GRAY = ChatColor.GRAY.toString();
    public static final String WHITE = ChatColor.WHITE.toString();
    public static final String BOLD = ChatColor.BOLD.toString();
    public static final String STRIKE_THROUGH = ChatColor.STRIKETHROUGH.toString();
    public static final String S = STRIKE_THROUGH;

    /**
     * The network's red theme: names and amounts in PRIMARY, the sentence around them in SECONDARY.
     */
    public static final String PRIMARY = RED;
    public static final String SECONDARY = DARK_RED;

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
