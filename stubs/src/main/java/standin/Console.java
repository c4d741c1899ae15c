// Stand-in (not the real Bukkit): a line-driven console for the in-memory server (java -cp ... standin.Console <folder>).
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.bukkit.Bukkit;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.*;

public class Console {
    private static final String HELP = "verbs: join <name> [ip] | quit <name> | op <name> | deop <name> | chat <name> <line...>"
            + " | /<command line> (as the console) | click <name> <slot> | inv <name> | board <name> | tab <name> | info <name>"
            + " | players | help | stop";
    private static final List<String> PLAYER_VERBS = List.of("quit", "op", "deop", "chat", "click", "inv", "board", "tab", "info");

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"));
        server.setEcho(true);
        server.setExitOnShutdown(true);
        server.loadPlugins();
        server.startTicking();
        System.out.println("Stand-in server running; type help for the verbs.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) run(server, line.trim());
        }
        run(server, "stop");
    }

    private static void run(StandInServer server, String line) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        server.runOnServerThread(() -> {
            try {
                System.out.println("> " + line);
                handle(server, line);
            } catch (Throwable ex) {
                System.out.println("error: " + ex);
                ex.printStackTrace(System.out);
            } finally {
                done.countDown();
            }
        });
        done.await();
    }

    private static void handle(StandInServer server, String line) {
        String[] w = line.split("\\s+", 3);
        String verb = w[0].toLowerCase(Locale.ENGLISH);
        if (line.startsWith("/")) server.dispatchCommand(server.getConsoleSender(), line.substring(1));
        else if (verb.equals("help")) System.out.println(HELP);
        else if (verb.equals("stop")) Bukkit.shutdown();
        else if (verb.equals("players")) {
            StringJoiner names = new StringJoiner(", ");
            for (StandInPlayer p : server.getOnlinePlayers()) names.add(p.getName());
            System.out.println(server.getOnlinePlayers().size() + " online: " + names);
        } else if (verb.equals("join") && w.length > 1) {
            StandInPlayer p = server.join(w[1], w.length > 2 ? w[2] : null);
            System.out.println(p.getName() + " joined with UUID " + p.getUniqueId());
        } else if (!PLAYER_VERBS.contains(verb) || w.length < 2) {
            System.out.println("Unknown verb or missing name: '" + line + "'; type help for the verbs.");
        } else if (server.getPlayerExact(w[1]) == null) {
            System.out.println("No player named " + w[1] + " is online.");
        } else {
            player(server, verb, server.getPlayerExact(w[1]), w.length > 2 ? w[2] : "");
        }
    }

    private static void player(StandInServer server, String verb, StandInPlayer p, String rest) {
        switch (verb) {
            case "quit": server.quit(p); System.out.println(p.getName() + " left"); break;
            case "op": p.setOp(true); System.out.println("Opped " + p.getName()); break;
            case "deop": p.setOp(false); System.out.println("De-opped " + p.getName()); break;
            case "chat": p.chat(rest); break;
            case "click":
                boolean cancelled = server.click(p, Integer.parseInt(rest.trim())).isCancelled();
                System.out.println("clicked slot " + rest.trim() + (cancelled ? " (cancelled)" : " (not cancelled: the item left the slot)"));
                break;
            case "inv": inv(p); break;
            case "board": board(p); break;
            case "tab":
                for (StandInPlayer other : server.getOnlinePlayers()) {
                    if (p.canSee(other)) System.out.println(other.getName() + ": " + other.getPlayerListName());
                }
                break;
            default: info(p);
        }
    }

    private static void inv(StandInPlayer p) {
        Inventory inv = p.getOpenedInventory();
        if (inv == null) {
            System.out.println("no inventory open");
            return;
        }
        System.out.println(inv.getTitle() + " (" + inv.getSize() + " slots)");
        ItemStack[] contents = inv.getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i];
            if (item == null) continue;
            StringBuilder sb = new StringBuilder(i + ": " + item.getType());
            if (item.getDurability() != 0) sb.append(':').append(item.getDurability());
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) sb.append(" \"").append(meta.getDisplayName()).append('"');
            if (meta.hasLore()) meta.getLore().forEach(l -> sb.append(" | ").append(l));
            System.out.println(sb);
        }
    }

    private static void board(StandInPlayer p) {
        Objective sidebar = p.getScoreboard() == null ? null : p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar == null) {
            System.out.println("no sidebar");
            return;
        }
        System.out.println(sidebar.getDisplayName());
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(((StandInScoreboard.Obj) sidebar).scoreMap().entrySet());
        entries.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
        for (Map.Entry<String, Integer> e : entries) System.out.println("  " + e.getKey() + " (" + e.getValue() + ")");
    }

    private static void info(StandInPlayer p) {
        PlayerInventory inv = p.getInventory();
        List<String> armor = new ArrayList<>();
        for (ItemStack piece : new ItemStack[] {inv.getHelmet(), inv.getChestplate(), inv.getLeggings(), inv.getBoots()}) {
            armor.add(piece == null ? "-" : piece.getType().name());
        }
        long items = Arrays.stream(inv.getContents()).filter(Objects::nonNull).count();
        System.out.println(p.getName() + ": uuid=" + p.getUniqueId() + " address=" + p.getAddress().getHostString() + " op=" + p.isOp()
                + " gamemode=" + p.getGameMode() + " fly=" + p.getFlySpeed() + " walk=" + p.getWalkSpeed()
                + " display=\"" + p.getDisplayName() + "\" list=\"" + p.getPlayerListName() + "\" armor=" + armor + " items=" + items);
    }
}
