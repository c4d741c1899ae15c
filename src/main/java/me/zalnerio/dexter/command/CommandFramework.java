/*
 * Turns each @Command method into a server command. Registration lower-cases every name and alias.
 * It maps each dotted key to its method and owning object. It adds one server command per distinct
 * first segment. When that command runs, handleCommand builds keys from the label and the
 * arguments, longest first. It checks permission and the player-only flag, and then invokes the
 * method with the arguments left over.
 */
package me.zalnerio.dexter.command;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.util.CC;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers {@link Command} handlers in the server's command map and routes each command line to
 * the handler with the longest matching (sub)command name.
 */
public class CommandFramework {

    private final Dexter plugin;
    private final CommandMap commandMap;
    /**
     * Lower-cased dotted key to handler; a later registration of the same key replaces the earlier
     * one.
     */
    private final Map<String, Method> methods = new HashMap<>();
    /**
     * Same keys as methods: the object each handler is invoked on.
     */
    private final Map<String, Object> owners = new HashMap<>();
    /**
     * First segments already added to the server's command map, so each label is registered only
     * once.
     */
    private final Set<String> labels = new HashSet<>();

    public CommandFramework(Dexter plugin) {
        this.plugin = plugin;

        // The server keeps its command map in the plugin manager; plug-ins reach it by reflection.
        try {
            // Reads the plugin manager's private field of that name; a server with no such field
            // fails here with IllegalStateException.
            Field field = plugin.getServer().getPluginManager().getClass().getDeclaredField("commandMap");
            field.setAccessible(true);
            this.commandMap = (CommandMap) field.get(plugin.getServer().getPluginManager());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot reach the server's command map", ex);
        }
    }

    public void registerCommands(Object object) {
        // getMethods lists only public methods, inherited ones included, so a non-public @Command
        // method is never registered.
        for (Method method : object.getClass().getMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command == null) {
                continue;
            }

            register(command.name(), method, object);
            for (String alias : command.aliases()) {
                // Each alias is a full key of its own, so a subcommand alias needs its dotted
                // form, for example "r.create".
                register(alias, method, object);
            }
        }
    }

    private void register(String name, Method method, Object object) {
        String key = name.toLowerCase();
        methods.put(key, method);
        owners.put(key, object);

        // "rank.create" gives the label "rank"; a name with no dot is its own label.
        String label = key.split("\\.")[0];
        if (labels.add(label)) {
            // The plug-in's name is the fallback prefix the command map uses when the label
            // clashes with another plug-in's.
            commandMap.register(plugin.getName(), new org.bukkit.command.Command(label) {
                @Override
                public boolean execute(CommandSender sender, String commandLabel, String[] args) {
                    // getName() is the label this command was registered under, so an alias typed
                    // by a player still builds keys from that label.
                    handleCommand(sender, getName(), args);
                    return true;
                }
            });
        }
    }

    private void handleCommand(CommandSender sender, String label, String[] args) {
        // Longest key first. Example: "/rank create vip" tries rank.create.vip, then rank.create;
        // that one matches and the handler gets ["vip"]. The bare "rank" is tried last.
        for (int length = args.length; length >= 0; length--) {
            StringBuilder key = new StringBuilder(label);
            for (int i = 0; i < length; i++) {
                key.append('.').append(args[i].toLowerCase());
            }

            Method method = methods.get(key.toString());
            if (method == null) {
                continue;
            }

            Command command = method.getAnnotation(Command.class);
            // The permission is checked before the player-only flag, so a console sender without
            // it gets the permission message.
            if (!command.permission().isEmpty() && !sender.hasPermission(command.permission())) {
                sender.sendMessage(CC.RED + "You do not have permission to perform this command.");
                return;
            }

            if (command.requiresPlayer() && !(sender instanceof Player)) {
                sender.sendMessage(CC.RED + "This command can only be performed in game.");
                return;
            }

            try {
                // Passes only the arguments after the matched segments; with length equal to
                // args.length this is an empty array.
                method.invoke(owners.get(key.toString()), new CommandArgs(sender, Arrays.copyOfRange(args, length, args.length)));
            } catch (InvocationTargetException ex) {
                // Logs the handler's own exception, not the reflection wrapper, and the command
                // line is shown with spaces in place of dots.
                plugin.getLogger().log(Level.SEVERE, "Error while running /" + key.toString().replace('.', ' '), ex.getCause());
            } catch (IllegalAccessException ex) {
                plugin.getLogger().log(Level.SEVERE, "Cannot run /" + key.toString().replace('.', ' '), ex);
            }
            // Only the first, longest match runs; when nothing matches, the sender gets no reply.
            return;
        }
    }
}
