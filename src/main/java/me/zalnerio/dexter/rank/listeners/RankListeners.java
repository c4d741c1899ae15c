/*
 * Runs on each async chat message at lowest priority and applies, in order, chat silence, a
 * per-player cooldown, name formatting and a word and link filter. Staff permission skips the
 * silence, the cooldown and the filter, while the cooldown bypass permission skips only the
 * cooldown. Silence and slow-down length are read from the Redis manager; the cooldown deadline
 * and the active tag live on the player's Profile. A filtered message is not cancelled: its
 * recipients are cut down to the sender alone, and a copy marked "[Filter]" goes to online staff.
 */
package me.zalnerio.dexter.rank.listeners;

import java.util.Arrays;
import java.util.List;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.Patterns;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class RankListeners implements Listener {

    /**
     * Entries are matched as substrings of each lowercased word, so a short entry also catches any
     * longer word that contains it.
     */
    private static final List<String> BLACKLISTED_WORDS = Arrays.asList(
            "faggot", "f@ggot", "fagg0t", "f@gg0t", "f@qqot", "f@qq0t", "faqq0t", "fag",
            "kys", "beaner", "lag", "cheat", "nigger", "n1gg3r", "n1gger", "nigg3r", "faqqot",
            "ddos","swat","dox","d0x","ddos","dd0s","sw@t","sw@t", "viper", "v1per");


    /**
     * Links are checked with startsWith against the lowercased word, so only links beginning with
     * one of these exact prefixes pass.
     */
    private static final List<String> WHITELISTED_URLS = Arrays.asList("https://youtu.be", "https://youtube.com", "https://twitch.tv");

    @EventHandler(priority = EventPriority.LOWEST)
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        Profile profile = Profile.getByUuid(player.getUniqueId());

        // Check if chat is silenced
        if (Dexter.getInstance().getRedisManager().isChatSilenced() && !player.hasPermission("core.staff")) {
            player.sendMessage(CC.RED + "Chat is currently muted.");

            event.setCancelled(true);
            return;
        }

        // Ensure there is no slow down
        if (!player.hasPermission("core.staff") && !player.hasPermission("core.cooldown.bypass")) {
            long slowChat = Dexter.getInstance().getRedisManager().getChatSlowDownTime();

            // Check if the last time the player talked was before the limit
            if (System.currentTimeMillis() < profile.getChatCooldown()) {
                player.sendMessage(slowChat > 0L ? ChatColor.RED + "Chat is currently slowed " +
                        "down." : CC.RED + "Please wait, before typing again.");

                event.setCancelled(true);
                return;
            }

            // Resetting the cooldown
            profile.setChatCooldown(System.currentTimeMillis() + (slowChat > 0L ? slowChat : 3000L));
        }

        Rank rank = profile.getRank();
        // %1$s is replaced by the display name and %2$s by the message text.
        event.setFormat("%1$s" + CC.WHITE + ": %2$s");

        player.setDisplayName(player.getName());

        // Remove tag from player if no longer exists
        if (!Dexter.getInstance().getTagManager().getTags().containsKey(Dexter.getInstance().getTagManager().getTagIdByName(profile.getActiveTag()))) {
            profile.setActiveTag(null);
            profile.asyncSave();
        }

        String tag = profile.getActiveTag() != null ? " " + profile.getColoredActiveTag() : "";

        // Default ranks show only colour, name and tag; other ranks wrap the name in prefix and
        // suffix and apply the game colour again after the suffix, so the tag is drawn in the rank
        // colour.
        String userTag = rank.isDefaultRank() ?
                rank.getGameColor() + player.getName() + tag + CC.WHITE :
                rank.getPrefix() + rank.getGameColor()
                        + player.getName() + rank.getSuffix() + rank.getGameColor()
                        + tag + CC.WHITE;

        // Ampersand colour codes in prefixes, suffixes and tags are translated before the name is
        // compared and applied.
        if (!player.getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', userTag))) {
            player.setDisplayName(ChatColor.translateAlternateColorCodes('&', userTag));
        }

        // Check the message details
        if (!player.hasPermission("core.staff")) {
            if (this.filter(event.getMessage().split(" "))) {
                // Only the sender stays a recipient, so the sender still sees the message while
                // everyone else does not.
                event.getRecipients().removeIf(receiver -> receiver != player);

                String filterMessage = CC.RED + "[Filter] " + CC.GRAY + player.getName() + ": "
                        + event.getMessage();

                this.broadcastFilter(filterMessage);
            }
        }
    }

    private void broadcastFilter(String message) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players whose profile is not loaded are skipped even if they hold staff permission.
            Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());

            if (profile != null) {
                if (player.hasPermission("core.staff")) {
                    player.sendMessage(message);
                }
            }
        }
    }

    private boolean filter(final String[] contents) {
        boolean filter = false;

        for (String original : contents) {
            String lowered = original.toLowerCase();

            for (String word : BLACKLISTED_WORDS) {
                if (lowered.equalsIgnoreCase(word) || lowered.contains(word)) {
                    return true;
                }
            }

            // The URL pattern is matched against the word in its original case, while the prefix
            // check uses the lowered form.
            if (Patterns.WEB_URL.matcher(original).matches()) {
                boolean found = false;

                for (String url : WHITELISTED_URLS) {
                    if (lowered.startsWith(url)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    filter = true;
                    break;
                } else {
                    filter = false;
                }
            }
        }

        return filter;
    }

}
