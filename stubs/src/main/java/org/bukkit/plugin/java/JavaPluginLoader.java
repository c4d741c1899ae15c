// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.java.JavaPluginLoader (not the real Bukkit): creates, enables, disables JavaPlugins.
package org.bukkit.plugin.java;

import java.io.File;
import java.lang.reflect.Constructor;
import org.bukkit.Server;
import org.bukkit.plugin.*;

public final class JavaPluginLoader {
    static final class Init {
        final Server server;
        final PluginDescriptionFile description;
        final File dataFolder;
        final ClassLoader resources;

        Init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader resources) {
            this.server = server;
            this.description = description;
            this.dataFolder = dataFolder;
            this.resources = resources;
        }
    }

    static final ThreadLocal<Init> INIT = new ThreadLocal<>();

    private final Server server;

    public JavaPluginLoader(Server instance) { this.server = instance; }

    // Stand-in only: instantiates the main class; JavaPlugin's constructor picks up the rest from INIT.
    public JavaPlugin loadPlugin(Class<?> mainClass, PluginDescriptionFile description, File dataFolder, ClassLoader resources) throws Exception {
        Constructor<? extends JavaPlugin> constructor = mainClass.asSubclass(JavaPlugin.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        INIT.set(new Init(server, description, dataFolder, resources));
        try {
            return constructor.newInstance();
        } finally {
            INIT.remove();
        }
    }

    /**
     * Bukkit's loader catches exceptions from onEnable or onDisable and fires PluginEnableEvent or
     * PluginDisableEvent; these stubs fire no event and let exceptions propagate.
     */
    public void enablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(true); }

    public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }
}
