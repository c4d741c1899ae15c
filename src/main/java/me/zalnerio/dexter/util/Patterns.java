package me.zalnerio.dexter.util;

import java.util.regex.Pattern;

public class Patterns {

    /**
     * A whole web address, with or without a scheme: "https://youtu.be/x", "twitch.tv/name",
     * "example.com/path". A word with no dot before a top-level domain is not one.
     */
    public static final Pattern WEB_URL = Pattern.compile(
            "(?i)(?:https?://)?(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z]{2,}(?::\\d{1,5})?(?:[/?#]\\S*)?");
}
