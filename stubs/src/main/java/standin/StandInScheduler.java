// Stand-in (not the real Bukkit): tick-driven scheduler; sync tasks run on the ticking thread, async ones in a pool.
package standin;

import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.*;

public class StandInScheduler implements BukkitScheduler {
    private static final long ASYNC_WAIT_MILLIS = 30_000;

    private final Logger logger;
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final PriorityQueue<Task> pending = new PriorityQueue<>(Comparator.comparingLong((Task t) -> t.nextRun).thenComparingInt(t -> t.id));
    private final Map<Object, Task> running = new HashMap<>(); // async runs in flight
    private final Set<Object> overdue = new HashSet<>(); // runs the ticks no longer wait for
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "StandIn async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick; // this, pending, running and overdue are guarded by this

    public StandInScheduler(Logger logger) { this.logger = logger; }

    final class Task implements BukkitTask {
        final int id = ids.getAndIncrement();
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable runnable, boolean sync, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        void runSafely() {
            try {
                runnable.run();
            } catch (Throwable ex) {
                logger.log(Level.WARNING, "Task #" + id + " for " + owner.getDescription().getFullName() + " generated an exception", ex);
            }
        }

        @Override public int getTaskId() { return id; }
        @Override public Plugin getOwner() { return owner; }
        @Override public boolean isSync() { return sync; }
        @Override public void cancel() { cancelTask(id); }
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean sync) {
        if (plugin == null || runnable == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        Task task = new Task(plugin, runnable, sync, period);
        tasks.put(task.id, task);
        // An async task with no delay is handed to the pool at once, on the calling thread, before
        // this method returns. In Bukkit's scheduler it waits in the pending queue and starts at
        // the next heartbeat.
        if (!sync && delay <= 0) {
            handOut(task);
            requeueOrForget(task);
        } else {
            synchronized (this) {
                task.nextRun = currentTick + Math.max(delay, 1);
                pending.add(task);
            }
        }
        return task;
    }

    private synchronized void requeueOrForget(Task task) {
        if (task.period > 0 && !task.cancelled) {
            task.nextRun = currentTick + task.period;
            pending.add(task);
        } else if (task.sync) {
            tasks.remove(task.id);
        }
    }

    private void handOut(Task task) {
        Object token = new Object();
        synchronized (this) { running.put(token, task); }
        try {
            pool.execute(() -> {
                try {
                    task.runSafely();
                } finally {
                    if (task.period <= 0) tasks.remove(task.id);
                    finished(token);
                }
            });
        } catch (RejectedExecutionException ex) {
            finished(token);
        }
    }

    private synchronized void finished(Object token) {
        running.remove(token);
        overdue.remove(token);
        notifyAll();
    }

    // One tick: the due sync tasks run in order on this thread, the due async ones go to the pool.
    void heartbeat() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            while (!pending.isEmpty() && pending.peek().nextRun <= currentTick) due.add(pending.poll());
        }
        for (Task task : due) {
            if (task.cancelled) continue;
            if (task.sync) task.runSafely(); else handOut(task);
            requeueOrForget(task);
        }
    }

    // Waits for every async run handed out so far; runs still going after 30 s are reported and no longer waited for.
    synchronized void awaitAsync() {
        long deadline = System.currentTimeMillis() + ASYNC_WAIT_MILLIS;
        while (!overdue.containsAll(running.keySet())) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                overdue.addAll(running.keySet());
                logger.warning("Async task(s) still running after 30 s; ticks no longer wait for them: " + running.values().stream().map(t -> t.id).toList());
                return;
            }
            try {
                wait(left);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    void shutdown() {
        tasks.keySet().forEach(this::cancelTask);
        pool.shutdownNow();
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, true); }
    @Override public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return schedule(plugin, task, 0, -1, false); }
    @Override public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1, true); }
    @Override public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return schedule(plugin, task, delay, -1, false); }
    /**
     * Math.max turns any period below 1 into 1, so a negative period repeats every tick. Bukkit
     * maps a period of 0 to 1, but treats -1 and lower as no repeat and runs the task once. The
     * async variant below does the same.
     */
    @Override public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return schedule(plugin, task, delay, Math.max(period, 1), true); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(period, 1), false);
    }

    @Override
    public void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task == null) return;
        task.cancelled = true;
        synchronized (this) { pending.remove(task); }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks.values()) if (task.owner.equals(plugin)) cancelTask(task.id);
    }
}
