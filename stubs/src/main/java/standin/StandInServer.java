// Stand-in (not the real Bukkit): an in-memory Bukkit server — plug-ins, players, commands, events, ticks.
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.jar.*;
import java.util.logging.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Imitates a Bukkit server held in memory. loadPlugins and loadPlugin read plugin.yml, then load
 * and enable plug-ins through the plugin manager. join and quit register players and fire the join
 * and quit events, and click fires an inventory click. Ticks run either on the caller's thread
 * through tick or on a daemon thread started by startTicking. runOnServerThread queues work for
 * the next tick while either mode is active and otherwise runs it at once.
 */
public class StandInServer implements Server {
    private final File folder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final StandInScheduler scheduler;
    private final SimpleCommandMap commandMap;
    private final SimplePluginManager pluginManager;
    private final StandInScoreboard.Manager scoreboardManager = new StandInScoreboard.Manager();
    private final StandInConsole console = new StandInConsole(this);
    private final Map<String, StandInPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Queue<Runnable> serverQueue = new ConcurrentLinkedQueue<>();
    private volatile boolean echo;
    private volatile boolean exitOnShutdown;
    private volatile boolean stopping;
    private volatile boolean stopped;
    private volatile Thread tickingThread; // manual mode: the thread inside tick(), if any
    private volatile ScheduledExecutorService ticker; // live mode

    public StandInServer(File folder) {
        this.folder = folder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            { setLevel(Level.INFO); }

            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) return;
                PrintStream out = System.out;
                synchronized (out) {
                    out.println("[log] " + new SimpleFormatter().formatMessage(record));
                    if (record.getThrown() != null) record.getThrown().printStackTrace(out);
                }
            }

            @Override public void flush() { System.out.flush(); }
            @Override public void close() {}
        });
        scheduler = new StandInScheduler(logger);
        commandMap = new SimpleCommandMap(this);
        pluginManager = new SimplePluginManager(this, commandMap);
        Bukkit.setServer(this);
    }

    private File dataFolder(String pluginName) { return new File(new File(folder, "plugins"), pluginName); }

    public void loadPlugins() {
        File dir = new File(folder, "plugins");
        dir.mkdirs();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".jar"));
        Arrays.sort(files);
        Map<String, PluginDescriptionFile> found = new LinkedHashMap<>();
        Map<String, File> jars = new HashMap<>();
        List<URL> urls = new ArrayList<>();
        for (File jar : files) {
            try (JarFile jarFile = new JarFile(jar); InputStream in = jarFile.getInputStream(jarFile.getJarEntry("plugin.yml"))) {
                PluginDescriptionFile description = new PluginDescriptionFile(in);
                found.put(description.getName(), description);
                jars.put(description.getName(), jar);
                urls.add(jar.toURI().toURL());
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Could not load '" + jar + "': no valid plugin.yml", ex);
            }
        }
        // Every jar shares this one class loader, unlike CraftBukkit, which gives each plug-in its
        // own, so plug-ins here can see each other's classes whatever they declare in depend.
        URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), StandInServer.class.getClassLoader());
        List<Plugin> loaded = new ArrayList<>();
        for (PluginDescriptionFile d : order(found)) {
            try {
                ClassLoader resources = new URLClassLoader(new URL[] {jars.get(d.getName()).toURI().toURL()}, null);
                loaded.add(load(d, Class.forName(d.getMain(), true, loader), resources));
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, "Could not load '" + jars.get(d.getName()) + "'", ex);
            }
        }
        // All plug-ins are enabled right after all are loaded, whatever the load key of plugin.yml
        // says, whereas a real server enables STARTUP plug-ins before the worlds load and the rest
        // after.
        for (Plugin plugin : loaded) pluginManager.enablePlugin(plugin);
    }

    private Plugin load(PluginDescriptionFile d, Class<?> main, ClassLoader resources) throws Exception {
        logger.info("Loading " + d.getFullName());
        Plugin plugin = pluginManager.loadPlugin(main, d, dataFolder(d.getName()), resources);
        plugin.onLoad();
        return plugin;
    }

    // Each plug-in after those it names in depend/softdepend; a missing depend or a cycle is logged and skipped.
    private List<PluginDescriptionFile> order(Map<String, PluginDescriptionFile> left) {
        List<PluginDescriptionFile> result = new ArrayList<>();
        Set<String> done = new HashSet<>();
        for (boolean progress = true; progress; ) {
            progress = false;
            for (Iterator<PluginDescriptionFile> it = left.values().iterator(); it.hasNext(); ) {
                PluginDescriptionFile d = it.next();
                boolean missing = d.getDepend().stream().anyMatch(n -> !left.containsKey(n) && !done.contains(n));
                // Only depend and softdepend decide the order here; loadbefore in plugin.yml is
                // ignored, unlike Bukkit's plugin manager.
                boolean ready = done.containsAll(d.getDepend()) && d.getSoftDepend().stream().allMatch(n -> done.contains(n) || !left.containsKey(n));
                if (missing) logger.severe("Could not load " + d.getName() + ": unknown dependency in " + d.getDepend());
                if (missing || ready) {
                    if (ready) { result.add(d); done.add(d.getName()); }
                    it.remove();
                    progress = true;
                }
            }
        }
        for (String name : left.keySet()) logger.severe("Could not load " + name + ": circular dependency");
        return result;
    }

    // For tests: loads and enables the plug-in whose plugin.yml (and classes, config.yml) that class loader provides.
    public Plugin loadPlugin(ClassLoader loader) {
        try {
            URL url = loader.getResource("plugin.yml");
            if (url == null) throw new IllegalArgumentException("No plugin.yml on " + loader);
            PluginDescriptionFile description;
            try (InputStream in = url.openStream()) {
                description = new PluginDescriptionFile(in);
            }
            Plugin plugin = load(description, Class.forName(description.getMain(), true, loader), loader);
            pluginManager.enablePlugin(plugin);
            return plugin;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Could not load the plug-in: " + ex, ex);
        }
    }

    public StandInPlayer join(String name, String address) {
        StandInPlayer existing = getPlayerExact(name);
        if (existing != null) return existing;
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        String host = address == null ? "127.0.0.1" : address;
        InetSocketAddress socket;
        try {
            socket = new InetSocketAddress(InetAddress.getByName(host), 25565);
        } catch (Exception ex) {
            socket = InetSocketAddress.createUnresolved(host, 25565);
        }
        StandInPlayer player = new StandInPlayer(this, name, uuid, socket, scoreboardManager.getMainScoreboard());
        players.put(name.toLowerCase(Locale.ENGLISH), player);
        logger.info(name + "[" + socket + "] logged in");
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            logger.info(event.getJoinMessage());
            for (StandInPlayer p : getOnlinePlayers()) p.sendMessage(event.getJoinMessage());
        }
        return player;
    }

    public void quit(Player player) {
        StandInPlayer p = (StandInPlayer) player;
        if (!p.isOnline()) return;
        p.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(p, ChatColor.YELLOW + p.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(p.getName().toLowerCase(Locale.ENGLISH));
        p.setOnline(false);
        if (event.getQuitMessage() != null) {
            logger.info(event.getQuitMessage());
            for (StandInPlayer other : getOnlinePlayers()) other.sendMessage(event.getQuitMessage());
        }
    }

    // A LEFT click on a raw slot of the player's open window; unless cancelled, the item leaves the slot (to the cursor).
    public InventoryClickEvent click(Player player, int slot) {
        Inventory top = ((StandInPlayer) player).getOpenedInventory();
        if (top == null) throw new IllegalStateException(player.getName() + " has no inventory open");
        InventoryView view = player.getOpenInventory();
        if (slot < 0 || slot >= top.getSize() + view.getBottomInventory().getSize()) throw new IllegalArgumentException("No slot " + slot);
        InventoryClickEvent event = new InventoryClickEvent(view, slot, ClickType.LEFT);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) event.getClickedInventory().setItem(event.getSlot(), null);
        return event;
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        StandInPlayer exact = getPlayerExact(name);
        if (exact != null) return exact;
        String prefix = name.toLowerCase(Locale.ENGLISH);
        StandInPlayer found = null;
        for (StandInPlayer p : getOnlinePlayers()) {
            if (p.getName().toLowerCase(Locale.ENGLISH).startsWith(prefix)
                    && (found == null || p.getName().length() < found.getName().length())) found = p;
        }
        return found;
    }

    @Override
    public StandInPlayer getPlayer(UUID id) {
        for (StandInPlayer p : getOnlinePlayers()) {
            if (p.getUniqueId().equals(id)) return p;
        }
        return null;
    }

    @Override public StandInPlayer getPlayerExact(String name) { return players.get(name.toLowerCase(Locale.ENGLISH)); }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        synchronized (players) { return Collections.unmodifiableList(new ArrayList<>(players.values())); }
    }

    // Manual mode: runs that many ticks on this thread, each waiting for the async tasks handed out so far.
    public void tick(int ticks) {
        if (ticker != null) throw new IllegalStateException("The server is ticking by itself (startTicking)");
        for (int i = 0; i < ticks; i++) {
            tickingThread = Thread.currentThread();
            try {
                runTick();
                scheduler.awaitAsync();
            } finally {
                tickingThread = null;
            }
        }
    }

    private void runTick() {
        for (int n = serverQueue.size(); n > 0; n--) {
            Runnable r = serverQueue.poll();
            if (r == null) break;
            try {
                r.run();
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, "Exception on the server thread", ex);
            }
        }
        scheduler.heartbeat();
    }

    // Live mode: a server thread ticks 20 times a second.
    public synchronized void startTicking() {
        if (ticker != null) return;
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "Server thread");
            thread.setDaemon(true);
            return thread;
        });
        ticker = service;
        service.scheduleAtFixedRate(() -> {
            try {
                runTick();
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, "Exception while ticking", ex);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
    }

    public void runOnServerThread(Runnable r) {
        if (ticker == null && tickingThread == null) r.run();
        else serverQueue.add(r);
    }

    public boolean isStopped() { return stopped; }
    public void setExitOnShutdown(boolean exitOnShutdown) { this.exitOnShutdown = exitOnShutdown; }
    public void setEcho(boolean echo) { this.echo = echo; }
    boolean isEcho() { return echo; }

    @Override
    public void shutdown() {
        synchronized (this) {
            if (stopping) return;
            stopping = true;
        }
        logger.info("Stopping server");
        pluginManager.disablePlugins();
        stopped = true;
        if (ticker != null) ticker.shutdownNow();
        scheduler.shutdown();
        // Unlike a real server, whose process ends on shutdown, the JVM keeps running here unless
        // setExitOnShutdown(true) was called; plug-ins are disabled and the scheduler is shut down
        // either way.
        if (exitOnShutdown) System.exit(0);
    }

    @Override public String getName() { return "StandIn"; }
    /**
     * A fixed version string, whatever Bukkit library is on the class path.
     */
    @Override public String getVersion() { return "StandIn (MC: 1.8.8)"; }
    @Override public StandInScheduler getScheduler() { return scheduler; }
    @Override public SimplePluginManager getPluginManager() { return pluginManager; }
    @Override public StandInConsole getConsoleSender() { return console; }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    @Override public Logger getLogger() { return logger; }

    @Override
    public int broadcastMessage(String message) {
        Collection<StandInPlayer> online = getOnlinePlayers();
        for (StandInPlayer p : online) p.sendMessage(message);
        console.sendMessage(message);
        return online.size();
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) throw new IllegalArgumentException("Inventory size must be a multiple of 9 from 9 to 54: " + size);
        if (title != null && title.length() > 32) throw new IllegalArgumentException("Inventory titles may be at most 32 characters on 1.8: " + title);
        return new StandInInventory(owner, size, title);
    }
}
