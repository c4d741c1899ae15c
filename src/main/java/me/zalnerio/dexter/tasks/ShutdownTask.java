/*
 * Counts down to a server shutdown by lowering one shared counter on each run, which the setter
 * can also reset from outside. It announces the remaining seconds at set marks. At zero it asks
 * listeners through PreShutdownEvent whether to go on, then either stops the server or cancels
 * itself and clears the plugin's reference to it.
 */
package me.zalnerio.dexter.tasks;

import java.util.Arrays;
import java.util.List;

import lombok.Setter;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.event.PreShutdownEvent;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * The shutdown countdown, run once a second. At zero it calls {@link PreShutdownEvent}; unless a
 * listener cancels it, the server shuts down.
 */
public class ShutdownTask extends BukkitRunnable {

    /**
     * Only these counts are announced; a countdown started at 45 stays silent until it reaches 30.
     */
    private static final List<Integer> BROADCAST_TIMES = Arrays.asList(60, 30, 15, 10, 5, 4, 3, 2, 1);

    private final Dexter plugin;
    @Setter
    private int secondsUntilShutdown;

    public ShutdownTask(Dexter plugin, int secondsUntilShutdown) {
        this.plugin = plugin;
        this.secondsUntilShutdown = secondsUntilShutdown;
    }

    @Override
    public void run() {
        // The zero check comes before the broadcast. A countdown started at 1 announces "1
        // second", drops to 0, and the next run fires the event.
        if (secondsUntilShutdown <= 0) {
            PreShutdownEvent event = new PreShutdownEvent();
            plugin.getServer().getPluginManager().callEvent(event);

            if (event.isCancelled()) {
                cancel();
                // Drops the plugin's reference to this task, which is no longer scheduled.
                plugin.setShutdownTask(null);
                plugin.getServer().broadcastMessage(CC.GREEN + "The server shutdown has been cancelled.");
            } else {
                plugin.getServer().shutdown();
            }
            return;
        }

        if (BROADCAST_TIMES.contains(secondsUntilShutdown)) {
            plugin.getServer().broadcastMessage(CC.RED + "The server will shut down in " + secondsUntilShutdown
                    + (secondsUntilShutdown == 1 ? " second." : " seconds."));
        }
        // The decrement comes after the broadcast, so the message shows the count before this run:
        // 5 is shown and 4 is left for the next call.
        secondsUntilShutdown--;
    }
}
