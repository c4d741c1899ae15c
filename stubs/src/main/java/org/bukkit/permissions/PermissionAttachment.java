// Stand-in for Bukkit 1.8.8's org.bukkit.permissions.PermissionAttachment (not the real Bukkit).
package org.bukkit.permissions;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Plugin plugin;
    private final Permissible permissible;
    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    /**
     * Unlike Bukkit, which throws IllegalArgumentException when the plugin is null or not enabled,
     * this stub accepts either.
     */
    public PermissionAttachment(Plugin plugin, Permissible permissible) {
        this.plugin = plugin;
        this.permissible = permissible;
    }

    public Plugin getPlugin() { return plugin; }
    public Permissible getPermissible() { return permissible; }

    public synchronized Map<String, Boolean> getPermissions() { return new LinkedHashMap<>(permissions); }

    public void setPermission(String name, boolean value) {
        synchronized (this) { permissions.put(name.toLowerCase(Locale.ENGLISH), value); }
        permissible.recalculatePermissions();
    }

    public void unsetPermission(String name) {
        synchronized (this) { permissions.remove(name.toLowerCase(Locale.ENGLISH)); }
        permissible.recalculatePermissions();
    }

    public boolean remove() {
        try {
            permissible.removeAttachment(this);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
