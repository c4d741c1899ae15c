// Stand-in (not the real Bukkit): an online player held in memory; records every message it receives.
package standin;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Level;
import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.*;
import org.bukkit.permissions.*;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final StandInPermissible permissions = new StandInPermissible(this);
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final InventoryView defaultView = new StandInInventoryView(new StandInInventory(this, 5, "container.crafting"), inventory, this);
    private volatile InventoryView openView;
    private volatile String displayName;
    private volatile String listName;
    private volatile boolean op;
    private volatile boolean online = true;
    private volatile GameMode gameMode = GameMode.SURVIVAL;
    private volatile float flySpeed = 0.1f;
    private volatile float walkSpeed = 0.2f;
    private volatile Scoreboard scoreboard;

    public StandInPlayer(StandInServer server, String name, UUID uuid, InetSocketAddress address, Scoreboard scoreboard) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        this.displayName = name;
        this.listName = name;
        this.scoreboard = scoreboard;
    }

    void setOnline(boolean online) { this.online = online; }

    // --- messages
    @Override
    public void sendMessage(String message) {
        if (!online) return;
        for (String line : message.split("\n")) {
            messages.add(line);
            if (server.isEcho()) System.out.println("[" + name + "] " + line);
        }
    }

    @Override
    public void sendMessage(String[] lines) {
        for (String line : lines) sendMessage(line);
    }

    public List<String> getMessages() { return messages; }
    public void clearMessages() { messages.clear(); }

    @Override
    public void chat(String msg) {
        // Commands go straight to dispatchCommand. Bukkit first fires a
        // PlayerCommandPreprocessEvent that plugins can cancel or rewrite, and this path never
        // raises it.
        if (msg.startsWith("/")) {
            server.getLogger().info(name + " issued server command: " + msg);
            try {
                server.dispatchCommand(this, msg.substring(1));
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Command exception: " + msg, ex);
                sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            }
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, this, msg, new LinkedHashSet<Player>(server.getOnlinePlayers()));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
        server.getLogger().info(line);
        for (Player recipient : event.getRecipients()) recipient.sendMessage(line);
    }

    // --- inventories
    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public InventoryView getOpenInventory() { InventoryView view = openView; return view != null ? view : defaultView; }

    public Inventory getOpenedInventory() {
        InventoryView view = openView;
        return view == null ? null : view.getTopInventory();
    }

    @Override
    public InventoryView openInventory(Inventory inv) {
        if (openView != null) closeInventory();
        // No InventoryOpenEvent is fired, so a listener cannot cancel or even see the opening.
        // Bukkit calls that event before the view is opened. Closing still fires
        // InventoryCloseEvent in the code below.
        InventoryView view = new StandInInventoryView(inv, inventory, this);
        inv.getViewers().add(this);
        openView = view;
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view == null) return;
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        view.getTopInventory().getViewers().remove(this);
        if (openView == view) openView = null;
    }

    @Override public void updateInventory() {}

    // --- identity and state
    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public InetSocketAddress getAddress() { return address; }
    @Override public Server getServer() { return server; }
    @Override public boolean isOnline() { return online; }
    @Override public String getDisplayName() { return displayName; }
    @Override public void setDisplayName(String name) { displayName = name == null ? this.name : name; }
    @Override public String getPlayerListName() { return listName; }
    @Override public void setPlayerListName(String name) { listName = name == null ? this.name : name; }
    @Override public GameMode getGameMode() { return gameMode; }
    /**
     * A null mode is silently ignored here, whereas Bukkit's player throws
     * IllegalArgumentException for null.
     */
    @Override public void setGameMode(GameMode mode) { if (mode != null) gameMode = mode; }
    @Override public float getFlySpeed() { return flySpeed; }
    @Override public void setFlySpeed(float value) { checkSpeed(value); flySpeed = value; }
    @Override public float getWalkSpeed() { return walkSpeed; }
    @Override public void setWalkSpeed(float value) { checkSpeed(value); walkSpeed = value; }

    private static void checkSpeed(float value) {
        if (value < -1f) throw new IllegalArgumentException(value + " is too low");
        if (value > 1f) throw new IllegalArgumentException(value + " is too high");
    }

    @Override public Scoreboard getScoreboard() { return scoreboard; }
    @Override public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

    @Override public void hidePlayer(Player player) { if (player != this) hidden.add(player.getUniqueId()); }
    @Override public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }
    @Override public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }

    // --- permissions
    @Override public boolean isOp() { return op; }
    /**
     * Only this field changes. Bukkit's player also adds the player to or removes them from the
     * server's operator list and recalculates permissions.
     */
    @Override public void setOp(boolean value) { op = value; }
    @Override public boolean isPermissionSet(String name) { return permissions.isPermissionSet(name); }
    @Override public boolean hasPermission(String name) { return permissions.hasPermission(name); }
    @Override public PermissionAttachment addAttachment(Plugin plugin) { return permissions.addAttachment(plugin); }
    @Override public void removeAttachment(PermissionAttachment attachment) { permissions.removeAttachment(attachment); }
    @Override public void recalculatePermissions() {}
    @Override public Set<PermissionAttachmentInfo> getEffectivePermissions() { return permissions.getEffectivePermissions(); }

    @Override public String toString() { return "StandInPlayer{name=" + name + "}"; }
}
