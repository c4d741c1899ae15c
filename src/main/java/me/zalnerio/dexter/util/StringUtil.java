package me.zalnerio.dexter.util;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;

public class StringUtil {

    /**
     * Characters of a rule of dashes that spans the chat box.
     */
    private static final int CHAT_WIDTH = 53;

    /**
     * @param format the colour and format codes of the rule, e.g. {@code CC.GRAY + CC.S}
     */
    public static String getBorderLine(String format) {
        return format + StringUtils.repeat("-", CHAT_WIDTH);
    }

    /**
     * Pads the text with spaces so that it stands in the middle of the chat width; colour codes
     * are not counted.
     */
    public static String center(String text) {
        int length = ChatColor.stripColor(text).length();
        if (length >= CHAT_WIDTH) {
            return text;
        }
        return StringUtils.repeat(" ", (CHAT_WIDTH - length) / 2) + text;
    }
}
