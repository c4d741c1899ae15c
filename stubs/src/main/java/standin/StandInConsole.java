// Stand-in (not the real Bukkit): the server console, a ConsoleCommandSender with every permission.
package standin;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.*;
import org.bukkit.plugin.Plugin;

public class StandInConsole implements ConsoleCommandSender {
    private final StandInServer server;
    private final StandInPermissible permissions = new StandInPermissible(this);
    private final List<String> messages = new CopyOnWriteArrayList<>();

    public StandInConsole(StandInServer server) { this.server = server; }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            messages.add(line);
            if (server.isEcho()) System.out.println("[" + getName() + "] " + line);
        }
    }

    @Override
    public void sendMessage(String[] messages) {
        for (String message : messages) sendMessage(message);
    }

    public List<String> getMessages() { return messages; }
    public void clearMessages() { messages.clear(); }

    @Override public Server getServer() { return server; }
    @Override public String getName() { return "CONSOLE"; }
    @Override public boolean isOp() { return true; }
    @Override public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of server console"); }
    @Override public boolean isPermissionSet(String name) { return permissions.isPermissionSet(name); }
    /**
     * This always answers true, even when an attachment sets the permission to false. The Bukkit
     * console goes through its permissible base, so an explicit false or a permission whose
     * default is false gives false there.
     */
    @Override public boolean hasPermission(String name) { return true; }
    @Override public PermissionAttachment addAttachment(Plugin plugin) { return permissions.addAttachment(plugin); }
    @Override public void removeAttachment(PermissionAttachment attachment) { permissions.removeAttachment(attachment); }
    @Override public void recalculatePermissions() {}
    @Override public Set<PermissionAttachmentInfo> getEffectivePermissions() { return permissions.getEffectivePermissions(); }
    @Override public String toString() { return "StandInConsole"; }
}
