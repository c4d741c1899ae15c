// Stand-in for Bukkit 1.8.8's org.bukkit.ChatColor (not the real Bukkit): colour/format codes and helpers.
package org.bukkit;

import java.util.*;
import java.util.regex.Pattern;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    MAGIC('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true), ITALIC('o', true), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";
    private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-OR]");
    private static final Map<Character, ChatColor> BY_CODE = new HashMap<>();
    static {
        for (ChatColor c : values()) BY_CODE.put(c.code, c);
    }

    private final char code;
    private final boolean format;
    private final String text;

    ChatColor(char code) { this(code, false); }

    ChatColor(char code, boolean format) {
        this.code = code;
        this.format = format;
        this.text = new String(new char[] {COLOR_CHAR, code});
    }

    public char getChar() { return code; }
    @Override public String toString() { return text; }
    public boolean isFormat() { return format; }
    public boolean isColor() { return !format && this != RESET; }

    /**
     * Upper-case codes are lowercased before the lookup, so 'C' gives RED here, but Bukkit looks
     * the char up as given and returns null for it. getLastColors calls this method, so here it
     * also reads upper-case codes that Bukkit skips.
     */
    public static ChatColor getByChar(char code) { return BY_CODE.get(Character.toLowerCase(code)); }

    public static String stripColor(String input) {
        return input == null ? null : STRIP.matcher(input).replaceAll("");
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String getLastColors(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) != COLOR_CHAR) continue;
            ChatColor c = getByChar(input.charAt(i + 1));
            if (c == null) continue;
            result.insert(0, c);
            if (c.isColor() || c == RESET) break;
        }
        return result.toString();
    }
}
