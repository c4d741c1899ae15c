package me.zalnerio.dexter.util.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * The base of the plug-in's own events, with the handler list Bukkit looks for.
 */
public class BaseEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
