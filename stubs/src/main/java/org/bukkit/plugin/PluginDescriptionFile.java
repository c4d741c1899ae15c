// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.PluginDescriptionFile (not the real Bukkit): reads plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> depend;
    private final List<String> softDepend;

    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        if (!(loaded instanceof Map)) throw new IllegalArgumentException("plugin.yml is not a map");
        Map<?, ?> map = (Map<?, ?>) loaded;
        // Bukkit throws InvalidDescriptionException rather than IllegalArgumentException here, and
        // it also rejects a missing version, which this stub turns into the text "null".
        if (map.get("name") == null || map.get("main") == null) throw new IllegalArgumentException("plugin.yml needs name and main");
        name = map.get("name").toString();
        main = map.get("main").toString();
        version = String.valueOf(map.get("version"));
        depend = list(map.get("depend"));
        softDepend = list(map.get("softdepend"));
    }

    private static List<String> list(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) out.add(String.valueOf(o));
        } else if (value != null) {
            out.add(value.toString());
        }
        return Collections.unmodifiableList(out);
    }

    public String getName() { return name; }
    public String getMain() { return main; }
    public String getVersion() { return version; }
    public List<String> getDepend() { return depend; }
    public List<String> getSoftDepend() { return softDepend; }
    public String getFullName() { return name + " v" + version; }
}
