// Stand-in helper (not the real Bukkit): permission attachments shared by StandInPlayer and StandInConsole.
package standin;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.permissions.*;
import org.bukkit.plugin.Plugin;

public class StandInPermissible {
    private final Permissible owner;
    private final List<PermissionAttachment> attachments = new CopyOnWriteArrayList<>();

    public StandInPermissible(Permissible owner) { this.owner = owner; }

    // The value the latest attachment gives the permission, or null when none sets it.
    public Boolean lookup(String name) {
        String key = name.toLowerCase(Locale.ENGLISH);
        for (int i = attachments.size() - 1; i >= 0; i--) {
            Boolean value = attachments.get(i).getPermissions().get(key);
            if (value != null) return value;
        }
        return null;
    }

    public boolean isPermissionSet(String name) { return lookup(name) != null; }

    public boolean hasPermission(String name) {
        Boolean value = lookup(name);
        // An unset permission falls back to op status for every name. Bukkit's permissible base
        // instead uses the default of a registered permission and also applies child permissions,
        // neither of which exists here.
        return value != null ? value : owner.isOp();
    }

    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment(plugin, owner);
        attachments.add(attachment);
        return attachment;
    }

    public void removeAttachment(PermissionAttachment attachment) {
        if (!attachments.remove(attachment)) throw new IllegalArgumentException("Given attachment is not part of Permissible object " + owner);
    }

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        Set<PermissionAttachmentInfo> result = new LinkedHashSet<>();
        for (PermissionAttachment attachment : attachments) {
            for (Map.Entry<String, Boolean> e : attachment.getPermissions().entrySet()) {
                result.add(new PermissionAttachmentInfo(owner, e.getKey(), attachment, e.getValue()));
            }
        }
        return result;
    }
}
