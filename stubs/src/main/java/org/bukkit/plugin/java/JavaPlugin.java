// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.java.JavaPlugin (not the real Bukkit): data folder, config, logger, lifecycle.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.*;
import org.bukkit.Server;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.*;

/**
 * Lacks Bukkit's getCommand and onCommand.
 */
public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> LOADED = new ConcurrentHashMap<>();

    private final Server server;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File configFile;
    private final ClassLoader resources;
    private final PluginLogger logger;
    private volatile boolean isEnabled;
    private FileConfiguration newConfig;

    public JavaPlugin() {
        JavaPluginLoader.Init init = JavaPluginLoader.INIT.get();
        if (init == null) throw new IllegalStateException("JavaPlugin requires the stand-in server's plugin loader");
        server = init.server;
        description = init.description;
        dataFolder = init.dataFolder;
        configFile = new File(dataFolder, "config.yml");
        resources = init.resources;
        logger = new PluginLogger(this);
        LOADED.put(getClass(), this);
    }

    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final Server getServer() { return server; }
    @Override public final boolean isEnabled() { return isEnabled; }
    @Override public Logger getLogger() { return logger; }
    @Override public final String getName() { return description.getName(); }

    @Override
    public synchronized FileConfiguration getConfig() {
        if (newConfig == null) reloadConfig();
        return newConfig;
    }

    @Override
    public synchronized void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults == null) return;
        try (Reader reader = new InputStreamReader(defaults, StandardCharsets.UTF_8)) {
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(reader));
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not read the default config.yml", ex);
        }
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    @Override
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        try (InputStream in = getResource("config.yml")) {
            if (in == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
            dataFolder.mkdirs();
            Files.copy(in, configFile.toPath());
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save config.yml to " + configFile, ex);
        }
    }

    @Override
    public InputStream getResource(String filename) {
        try {
            URL url = resources.getResource(filename);
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    protected final void setEnabled(boolean enabled) {
        if (isEnabled == enabled) return;
        isEnabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override public void onLoad() {}
    @Override public void onEnable() {}
    @Override public void onDisable() {}

    @Override public String toString() { return description.getFullName(); }

    /**
     * Bukkit finds the plugin through the class's PluginClassLoader and throws
     * IllegalStateException when called from a static initializer; this stub looks the class up in
     * its own map, falls back to any loaded instance of it, and otherwise throws
     * IllegalArgumentException.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        JavaPlugin plugin = LOADED.get(clazz);
        if (plugin == null) {
            for (JavaPlugin candidate : LOADED.values()) {
                if (clazz.isInstance(candidate)) plugin = candidate;
            }
        }
        if (plugin == null) throw new IllegalArgumentException(clazz + " is not a loaded plug-in class");
        return clazz.cast(plugin);
    }
}
