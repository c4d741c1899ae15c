/*
 * Imports rank assignments from ranks.csv in the plugin data folder for the rankrestore command.
 * The file is read on an async task. For each data row, a Profile is created and saved for the
 * UUID in column 6. A delayed async task then picks a rank by id from digit strings found in the
 * row and calls Profile.updateRank. A summary count goes to the sender on the main thread after a
 * longer delay.
 */
package me.zalnerio.dexter.rank.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.UUID;
import java.util.regex.Pattern;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.profile.Profile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitRunnable;

public class RankRestoreCommand extends BaseCommand {

    @Override
    @Command(name = "rankrestore", permission = "core.owner")
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();

        // The work is handed to resetRanks, so the command returns before the file is read.
        resetRanks(sender);
    }

    /**
     * Runs the whole import on a Bukkit async task, which keeps file reading and profile saving
     * off the main thread.
     */
    private void resetRanks(CommandSender sender) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // A missing file throws and is caught below. A bad row also ends the import
                // there, but rows already read keep their scheduled updates. The file is closed
                // either way.
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(Dexter.getInstance().getDataFolder() + "/ranks.csv")))) {

                    String line;

                    // count is the number of data rows that got as far as scheduling an update,
                    // not the number of ranks actually changed.
                    int count = 0;
                    while ((line = reader.readLine()) != null) {

                        // Skip the header row.
                        if (line.toLowerCase().contains("uuid")) { continue; }

                        // Indexes are zero-based, so 5 and 6 are the sixth and seventh
                        // comma-separated fields, and each row needs at least seven fields.
                        String name = line.split(",")[5];
                        UUID uuid = formatFromInput(line.split(",")[6]);

                        // UUID Profile
                        Profile profile = new Profile(uuid);
                        // The profile is saved before its rank is set; the rank update runs later,
                        // from the scheduled task.
                        profile.save();

                        // finalLine holds a final copy of the loop variable so that the lambda can
                        // use it.
                        String finalLine = line;
                        count++;

                        // Each row gets its own async task, 10 ticks later. The branches are tried
                        // in order and only the first matching digit string applies; a row that
                        // matches none gets no rank.
                        Bukkit.getScheduler().runTaskLaterAsynchronously(Dexter.getInstance(), ()-> {
                            if (finalLine.contains("2833296")) {
                                Profile.updateRank(uuid, Dexter.getInstance().getRankManager().getById("Zonix"));
                            } else if (finalLine.contains("2833293")) {
                                Profile.updateRank(uuid, Dexter.getInstance().getRankManager().getById("Eternal"));
                            } else if (finalLine.contains("2833290")) {
                                Profile.updateRank(uuid, Dexter.getInstance().getRankManager().getById("Ultra"));
                            } else if (finalLine.contains("2833285")) {
                                Profile.updateRank(uuid, Dexter.getInstance().getRankManager().getById("Void"));
                            }  else if (finalLine.contains("2834008")) {
                                Profile.updateRank(uuid, Dexter.getInstance().getRankManager().getById("Basic"));
                            }
                            // This line prints for every row, whether or not a branch matched.
                            System.out.println("Updated " + name + "'s Rank.");
                        }, 10L);

                    }

                    // Send a message once we've finished.
                    int finalCount = count;
                    // The summary is scheduled on the main thread 100 ticks later, after the
                    // 10-tick updates were queued, but nothing waits for those updates to finish.
                    Bukkit.getServer().getScheduler().runTaskLater(Dexter.getInstance(), () -> {
                        sender.sendMessage(ChatColor.RED + "Updated a total of " + finalCount + " ranks.");

                    }, 100L);
                } catch (Exception e) {
                    // The stack trace goes to the console, and the sender is told the import failed.
                    e.printStackTrace();
                    // The message includes the exception's toString, so the sender sees its class
                    // and message.
                    sender.sendMessage(ChatColor.RED + "Failed to restore ranks: " + e);
                }
            }
        }.runTaskAsynchronously(Dexter.getInstance());
    }

    /**
     * Splits 32 word characters into groups of 8-4-4-4-12 for UUID.fromString.
     */
    private Pattern UUID_FIX = Pattern.compile("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})");

    private UUID formatFromInput(String uuid) {
        // Dashes are stripped first, so input with or without dashes is handled the same way; for
        // example, "0123456789abcdef0123456789abcdef" becomes
        // "01234567-89ab-cdef-0123-456789abcdef". Text that does not match is passed on unchanged,
        // and fromString then throws IllegalArgumentException.
        return UUID.fromString(this.UUID_FIX.matcher(uuid.replace("-", "")).replaceAll("$1-$2-$3-$4-$5"));
    }
}
