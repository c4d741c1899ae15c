// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.SimplePluginManager (not the real Bukkit): plug-in list, events, enable/disable.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
    private final Server server;
    private final CommandMap commandMap; // read by plug-ins through reflection, as on a real server
    private final JavaPluginLoader loader;
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();

    public SimplePluginManager(Server instance, SimpleCommandMap commandMap) {
        this.server = instance;
        this.commandMap = commandMap;
        this.loader = new JavaPluginLoader(instance);
    }

    // Stand-in only: instantiates a plug-in's main class (already on a class loader) and adds it to the list.
    public Plugin loadPlugin(Class<?> mainClass, PluginDescriptionFile description, File dataFolder, ClassLoader resources) throws Exception {
        Plugin plugin = loader.loadPlugin(mainClass, description, dataFolder, resources);
        plugins.add(plugin);
        return plugin;
    }

    @Override
    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name)) return plugin;
        }
        return null;
    }

    @Override public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        server.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            loader.enablePlugin(plugin);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), ex);
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        server.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            loader.disablePlugin(plugin);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), ex);
        }
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    public void disablePlugins() {
        List<Plugin> reversed = new ArrayList<>(plugins);
        java.util.Collections.reverse(reversed);
        for (Plugin plugin : reversed) disablePlugin(plugin);
    }

    @Override
    public void callEvent(Event event) {
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (!registration.getPlugin().isEnabled()) continue;
            try {
                registration.callEvent(event);
            } catch (Throwable ex) {
                Throwable cause = ex instanceof EventException && ex.getCause() != null ? ex.getCause() : ex;
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + registration.getPlugin().getDescription().getFullName(), cause);
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic()) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                server.getLogger().severe(plugin.getDescription().getFullName() + " tried to register an invalid EventHandler method "
                        + method.toGenericString());
                continue;
            }
            Class<? extends Event> eventClass = params[0].asSubclass(Event.class);
            HandlerList handlers = handlerListOf(eventClass);
            // Where Bukkit throws IllegalPluginAccessException for an event class without a static
            // getHandlerList, this stub logs and skips that one method.
            if (handlers == null) {
                server.getLogger().severe("Unable to find handler list for event " + eventClass.getName()
                        + ". Static getHandlerList method required!");
                continue;
            }
            method.setAccessible(true);
            EventExecutor executor = (target, event) -> {
                if (!eventClass.isInstance(event)) return;
                try {
                    method.invoke(target, event);
                } catch (InvocationTargetException ex) {
                    throw new EventException(ex.getCause());
                } catch (Throwable ex) {
                    throw new EventException(ex);
                }
            };
            handlers.register(new RegisteredListener(listener, executor, handler.priority(), plugin, handler.ignoreCancelled()));
        }
    }

    private static HandlerList handlerListOf(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Event.class && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method getter = c.getDeclaredMethod("getHandlerList");
                getter.setAccessible(true);
                return (HandlerList) getter.invoke(null);
            } catch (NoSuchMethodException ignored) {
                // look further up
            } catch (ReflectiveOperationException ex) {
                return null;
            }
        }
        return null;
    }
}
