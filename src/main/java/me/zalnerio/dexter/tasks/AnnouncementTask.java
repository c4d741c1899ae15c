/*
 * Broadcasts a fixed list of announcements to every player in rotation, one per minute, with the
 * same marker line sent just before and after each one. The constructor fills the list and
 * schedules the repeating task, so creating an instance starts the broadcasts.
 */
package me.zalnerio.dexter.tasks;

import me.zalnerio.dexter.Dexter;

import org.bukkit.ChatColor;

public class AnnouncementTask
{
    private Dexter plugin;
    private String[] announcements;
    private int count;

    public AnnouncementTask(Dexter plugin)
    {
        this.plugin = plugin;

        this.count = 0;
        this.announcements = new String[]
        {
            "&8[&4&l!&8] &7Follow our Twitter for Updates!\n" +
            "&chttps://www.twitter.com/SampleRealm",
                "&8[&4&l!&8] &7Report players that you think are breaking rules!\n" +
                        "&7Command: &c/report <player> <reason>",
                "&8[&4&l!&8] &7Butterfly clicking is strongly discouraged and &C&lCAN &7result in a ban!",
                "&8[&4&l!&8] &7Do you need help? Please use &c/request <message>",
                "&8[&4&l!&8] &7Donors get access to special abilities!",
                "&8[&4&l!&8] &7Do not block glitch it may result in a ban."

        };

        // Both the delay and the period are 1200 ticks, which is one minute at 20 ticks per
        // second.
        this.plugin.getServer().getScheduler().runTaskTimerAsynchronously(this.plugin, () ->
        {
            this.plugin.getServer().broadcastMessage("§8 §8 §1 §3 §3 §7 §8 §r");
            this.plugin.getServer().broadcastMessage(getNextAnnouncerMessage());
            this.plugin.getServer().broadcastMessage("§8 §8 §1 §3 §3 §7 §8 §r");
        }, 1200L, 1200L);
    }

    private String getNextAnnouncerMessage()
    {
        // Wraps the index before reading, so with six entries a count of 6 goes back to entry 0.
        if (this.count >= this.announcements.length)
            this.count = 0;

        String message = this.announcements[this.count];
        this.count++;

        // Turns the & codes into Bukkit colour codes.
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
