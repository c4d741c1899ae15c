package me.zalnerio.dexter.util.event;

import org.bukkit.event.Cancellable;

/**
 * {@link CancellableEvent} is a class that contains the same functions as
 * Spigot's {@link Cancellable}. {@link CancellableEvent} extends {@link BaseEvent}.
 */
public class CancellableEvent extends BaseEvent implements Cancellable {
    /**
     * Defaults to false, so an event goes ahead unless a listener cancels it.
     */
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
