// Stand-in for Bukkit 1.8.8's org.bukkit.event.EventException (not the real Bukkit): wraps a handler's failure.
package org.bukkit.event;

public class EventException extends Exception {
    public EventException(Throwable cause) { super(cause); }
    public EventException(String message) { super(message); }
}
