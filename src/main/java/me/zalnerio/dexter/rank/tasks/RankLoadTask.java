/*
 * A Bukkit task whose only job is to ask the plugin's rank manager to load ranks each time it
 * runs.
 */
package me.zalnerio.dexter.rank.tasks;

import me.zalnerio.dexter.Dexter;

import org.bukkit.scheduler.BukkitRunnable;

public class RankLoadTask extends BukkitRunnable {

    @Override
    public void run() {
        Dexter.getInstance().getRankManager().loadRanks();
    }

}
