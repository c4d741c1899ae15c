/*
 * Runs from a java.util timer; on the first run it starts a 60-second shutdown countdown that
 * ticks every 20 ticks, and if a countdown already exists it cuts it to 10 seconds.
 */
package me.zalnerio.dexter.tasks;

import java.util.TimerTask;

import me.zalnerio.dexter.Dexter;

public class AutomaticShutdownTask extends TimerTask {
    @Override
    public void run() {
        if (Dexter.getInstance().getShutdownTask() == null) {
            Dexter.getInstance().setShutdownTask(
                    new ShutdownTask(Dexter.getInstance(), 60));

            Dexter.getInstance().getShutdownTask()
                    .runTaskTimer(Dexter.getInstance(), 20L, 20L);
        } else {
            Dexter.getInstance().getShutdownTask().setSecondsUntilShutdown(10);
        }
    }
}
