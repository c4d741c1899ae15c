// Stand-in for Bukkit 1.8.8's org.bukkit.configuration.file.YamlConfiguration (not the real Bukkit): snakeyaml underneath.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import java.util.logging.*;
import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    @Override
    public synchronized String saveToString() {
        // Header comments are neither parsed on load nor written on save here, unlike Bukkit's
        // YamlConfiguration, which keeps a leading comment block as the header.
        String dump = yaml().dump(map);
        return dump.equals("{}\n") ? "" : dump;
    }

    @Override
    public synchronized void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = yaml().load(contents);
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException(ex);
        }
        if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        if (loaded != null) map.putAll(copy((Map<?, ?>) loaded));
    }

    private static Map<String, Object> copy(Map<?, ?> source) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : source.entrySet()) {
            Object value = e.getValue() instanceof Map ? copy((Map<?, ?>) e.getValue()) : e.getValue();
            out.put(String.valueOf(e.getKey()), value);
        }
        return out;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // a missing file is an empty configuration
        } catch (IOException | InvalidConfigurationException ex) {
            log().log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            log().log(Level.SEVERE, "Cannot load configuration from stream", ex);
        }
        return config;
    }

    /**
     * Falls back to the global logger when no server is set, where Bukkit.getLogger would fail
     * without one.
     */
    private static Logger log() { return Bukkit.getServer() != null ? Bukkit.getLogger() : Logger.getGlobal(); }
}
