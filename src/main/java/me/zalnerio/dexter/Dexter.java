/*
 * Starts and stops the plug-in, and is reached everywhere else through the static instance. On
 * enable it loads config.yml, opens Mongo and Redis, creates the managers, then registers
 * listeners and commands. It then starts the repeating tasks: menu ticks, rank reloads and server
 * status writes. It also arms an optional automatic shutdown timer. On disable it cancels that
 * timer, saves each online player's loaded profile, and closes Redis and then Mongo. Most of the
 * plug-in's settings are read from config on demand, so later changes to the config object show up
 * in the getters.
 */
package me.zalnerio.dexter;

import java.util.Arrays;
import java.util.Timer;

import lombok.Getter;
import lombok.Setter;

import me.zalnerio.dexter.board.BoardAdapter;
import me.zalnerio.dexter.board.BoardManager;
import me.zalnerio.dexter.command.CommandFramework;
import me.zalnerio.dexter.command.impl.AnnounceCommand;
import me.zalnerio.dexter.command.impl.BroadcastCommand;
import me.zalnerio.dexter.command.impl.HelpCommand;
import me.zalnerio.dexter.command.impl.SpeedCommand;
import me.zalnerio.dexter.command.impl.staff.ForceClearRamCommand;
import me.zalnerio.dexter.command.impl.staff.StaffModeCommand;
import me.zalnerio.dexter.command.impl.staff.VanishCommand;
import me.zalnerio.dexter.mongo.CoreMongo;
import me.zalnerio.dexter.namemc.RewardListener;
import me.zalnerio.dexter.namemc.command.RedeemCommand;
import me.zalnerio.dexter.party.PartyManager;
import me.zalnerio.dexter.party.listener.PartyListener;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.profile.ProfileListener;
import me.zalnerio.dexter.rank.RankManager;
import me.zalnerio.dexter.rank.command.RankAddInheritCommand;
import me.zalnerio.dexter.rank.command.RankCommand;
import me.zalnerio.dexter.rank.command.RankCreateCommand;
import me.zalnerio.dexter.rank.command.RankDefaultCommand;
import me.zalnerio.dexter.rank.command.RankDeleteCommand;
import me.zalnerio.dexter.rank.command.RankDisplayOrderCommand;
import me.zalnerio.dexter.rank.command.RankInfoCommand;
import me.zalnerio.dexter.rank.command.RankListCommand;
import me.zalnerio.dexter.rank.command.RankListPermissionsCommand;
import me.zalnerio.dexter.rank.command.RankPreviewCommand;
import me.zalnerio.dexter.rank.command.RankRemoveInheritCommand;
import me.zalnerio.dexter.rank.command.RankRemovePermissionCommand;
import me.zalnerio.dexter.rank.command.RankRestoreCommand;
import me.zalnerio.dexter.rank.command.RankWeightCommand;
import me.zalnerio.dexter.rank.command.RanksCommand;
import me.zalnerio.dexter.rank.listeners.RankListeners;
import me.zalnerio.dexter.rank.tasks.RankLoadTask;
import me.zalnerio.dexter.redis.RedisManager;
import me.zalnerio.dexter.server.ServerData;
import me.zalnerio.dexter.server.ServerType;
import me.zalnerio.dexter.server.commands.ClearChatCommand;
import me.zalnerio.dexter.server.impl.DefaultServerDataProvider;
import me.zalnerio.dexter.server.impl.ServerDataProvider;
import me.zalnerio.dexter.shop.ShopCommand;
import me.zalnerio.dexter.staff.StaffModeManager;
import me.zalnerio.dexter.tags.TagManager;
import me.zalnerio.dexter.tags.commands.TagManagerCommand;
import me.zalnerio.dexter.tags.commands.TagPurchaseCommand;
import me.zalnerio.dexter.tags.commands.TagSelectorCommand;
import me.zalnerio.dexter.tasks.AnnouncementTask;
import me.zalnerio.dexter.tasks.AutomaticShutdownTask;
import me.zalnerio.dexter.tasks.ShutdownTask;
import me.zalnerio.dexter.util.inventory.InventoryUIListener;
import me.zalnerio.dexter.util.menu.MenuListener;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in: creates the managers, listeners, commands and tasks from config.yml.
 */
public class Dexter extends JavaPlugin {

    /**
     * Set at the start of onEnable, so it is null before the plug-in is enabled.
     */
    @Getter
    private static Dexter instance;

    @Getter
    private CommandFramework commandFramework;
    @Getter
    private RedisManager redisManager;
    @Getter
    private RankManager rankManager;
    @Getter
    private TagManager tagManager;
    @Getter
    private PartyManager partyManager;
    @Getter
    private StaffModeManager staffModeManager;

    /**
     * Held here so the commands and tasks that start or cancel a shutdown share one reference.
     */
    @Getter @Setter
    private ShutdownTask shutdownTask;
    /**
     * When this server was last announced, in milliseconds; null until the first /announce.
     */
    @Getter @Setter
    private Long lastAnnounce;

    /**
     * Only created when automatic-shutdown is positive, so it stays null otherwise.
     */
    private Timer shutdownTimer;

    @Override
    public void onEnable() {
        // Must come first: each BaseCommand constructor reads Dexter.getInstance() and then its
        // command framework.
        instance = this;
        // Writes the bundled config.yml only when none exists yet; the Mongo and Redis settings
        // are read from it straight after.
        saveDefaultConfig();

        // The connection is reached through CoreMongo.getInstance(), so the object needs no field
        // here.
        new CoreMongo(getConfig());
        // Creating the manager also starts the Redis subscriber thread and waits up to five
        // seconds for it to subscribe.
        redisManager = new RedisManager(this);
        rankManager = new RankManager();
        tagManager = new TagManager();
        tagManager.loadTags();
        partyManager = new PartyManager();
        staffModeManager = new StaffModeManager();
        // Must exist before the first command object below, because each one registers itself
        // through getCommandFramework().
        commandFramework = new CommandFramework(this);

        MenuListener menuListener = new MenuListener();
        // The staff mode manager doubles as a listener so it can hide vanished players from those
        // who join later.
        Arrays.asList(new ProfileListener(), new RankListeners(), new PartyListener(), new RewardListener(),
                staffModeManager, menuListener, new InventoryUIListener())
                .forEach(listener -> getServer().getPluginManager().registerEvents(listener, this));
        // Runs on the server thread every 20 ticks, first after 20 ticks (one second at the normal
        // 20 ticks per second).
        menuListener.runTaskTimer(this, 20L, 20L);

        // Each constructor registers its own handlers through BaseCommand, so these objects need
        // not be kept.
        new AnnounceCommand();
        new BroadcastCommand();
        new HelpCommand();
        new SpeedCommand();
        new ForceClearRamCommand();
        new StaffModeCommand();
        new VanishCommand();
        new RedeemCommand();
        new RankCommand();
        new RankAddInheritCommand();
        new RankCreateCommand();
        new RankDefaultCommand();
        new RankDeleteCommand();
        new RankDisplayOrderCommand();
        new RankInfoCommand();
        new RankListCommand();
        new RankListPermissionsCommand();
        new RankPreviewCommand();
        new RankRemoveInheritCommand();
        new RankRemovePermissionCommand();
        new RankRestoreCommand();
        new RankWeightCommand();
        new RanksCommand();
        new ClearChatCommand();
        new ShopCommand();
        new TagManagerCommand();
        new TagPurchaseCommand();
        new TagSelectorCommand();

        new AnnouncementTask(this);
        // Off the server thread every 1200 ticks, first after 1200 (one minute at 20 ticks per
        // second).
        new RankLoadTask().runTaskTimerAsynchronously(this, 1200L, 1200L);

        // This server's status, kept current in Redis under its id.
        ServerDataProvider dataProvider = new DefaultServerDataProvider();
        // Off the server thread every 100 ticks (five seconds), first at once; each run overwrites
        // this server's entry in the servers hash.
        getServer().getScheduler().runTaskTimerAsynchronously(this, () -> redisManager.writeServerData(
                new ServerData(getServerId(), getServerType(), dataProvider.getState(), dataProvider.getPlayerCount())), 0L, 100L);

        // getLong gives 0 when the key is missing, which leaves automatic shutdown off.
        long shutdownMinutes = getConfig().getLong("automatic-shutdown");
        if (shutdownMinutes > 0) {
            shutdownTimer = new Timer(true);
            // A daemon timer, so it never keeps the JVM alive; it fires once on the timer's own
            // thread. Example: 30 gives 30 × 60,000 = 1,800,000 ms.
            shutdownTimer.schedule(new AutomaticShutdownTask(), shutdownMinutes * 60_000L);
        }
    }

    @Override
    public void onDisable() {
        // Null when automatic shutdown was off at enable.
        if (shutdownTimer != null) {
            shutdownTimer.cancel();
        }

        // Saves run here, before the Mongo client closes below; players with no loaded profile are
        // skipped.
        for (Player player : getServer().getOnlinePlayers()) {
            Profile profile = Profile.getByUuidIfAvailable(player.getUniqueId());
            if (profile != null) {
                profile.save();
            }
        }

        // Ends the Redis subscription and pool first, then the Mongo client that profile saves
        // above needed.
        redisManager.close();
        CoreMongo.getInstance().close();
    }

    /**
     * Hands in the adapter whose title and lines every online player's sidebar then shows.
     */
    public void setBoardAdapter(BoardAdapter adapter) {
        // Each call makes a new BoardManager with its own quit listener and timer; nothing here
        // stops an earlier one.
        new BoardManager(this, adapter);
    }

    public String getServerId() {
        // Null when server.id is missing from the config.
        return getConfig().getString("server.id");
    }

    public ServerType getServerType() {
        // Upper-cases the config value before the enum lookup, so "abc" looks up ABC; an unknown
        // name throws IllegalArgumentException and a missing key throws NullPointerException.
        return ServerType.valueOf(getConfig().getString("server.type").toUpperCase());
    }

    public boolean isSetupMode() {
        return getConfig().getBoolean("server.setup-mode");
    }
}
