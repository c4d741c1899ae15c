// Stand-in for Bukkit 1.8.8's org.bukkit.permissions.Permissible (not the real Bukkit); op status folded in.
package org.bukkit.permissions;

import java.util.Set;
import org.bukkit.plugin.Plugin;

public interface Permissible {
    boolean isOp();
    void setOp(boolean value);
    boolean isPermissionSet(String name);
    boolean hasPermission(String name);
    PermissionAttachment addAttachment(Plugin plugin);
    void removeAttachment(PermissionAttachment attachment);
    void recalculatePermissions();
    Set<PermissionAttachmentInfo> getEffectivePermissions();
}
