package me.zalnerio.dexter.util.event;

/**
 * The {@link PreShutdownEvent} is a cancellable event for an upcoming shutdown.
 *
 * @see me.zalnerio.dexter.tasks.ShutdownTask
 */
public class PreShutdownEvent extends CancellableEvent {
}
