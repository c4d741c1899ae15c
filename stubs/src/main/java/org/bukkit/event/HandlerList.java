// Stand-in for Bukkit 1.8.8's org.bukkit.event.HandlerList (not the real Bukkit): one event type's listeners, by priority.
package org.bukkit.event;

import java.util.*;
import org.bukkit.plugin.*;

public class HandlerList {
    private static final List<HandlerList> LISTS = new ArrayList<>();

    private final List<RegisteredListener> listeners = new ArrayList<>();
    private RegisteredListener[] sorted;

    public HandlerList() {
        synchronized (LISTS) { LISTS.add(this); }
    }

    public synchronized void register(RegisteredListener listener) {
        if (listeners.contains(listener)) throw new IllegalStateException("This listener is already registered");
        listeners.add(listener);
        sorted = null;
    }

    public synchronized void unregister(RegisteredListener listener) {
        if (listeners.remove(listener)) sorted = null;
    }

    public synchronized void unregister(Plugin plugin) {
        if (listeners.removeIf(l -> l.getPlugin().equals(plugin))) sorted = null;
    }

    public synchronized void unregister(Listener listener) {
        if (listeners.removeIf(l -> l.getListener().equals(listener))) sorted = null;
    }

    public synchronized RegisteredListener[] getRegisteredListeners() {
        if (sorted == null) {
            List<RegisteredListener> copy = new ArrayList<>(listeners);
            copy.sort(Comparator.comparing(RegisteredListener::getPriority)); // stable: registration order per priority
            sorted = copy.toArray(new RegisteredListener[0]);
        }
        // Hands out a fresh copy on each call, where Bukkit returns its cached array itself.
        return sorted.clone();
    }

    public static ArrayList<HandlerList> getHandlerLists() {
        synchronized (LISTS) { return new ArrayList<>(LISTS); }
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : getHandlerLists()) list.unregister(plugin);
    }
}
