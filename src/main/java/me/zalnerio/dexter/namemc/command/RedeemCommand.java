/*
 * Grants a one-time tag reward to players whose UUID is confirmed by a likes lookup over HTTPS.
 * The command first checks the profile's claim flag on the calling thread, so already-claimed
 * players cause no request. The lookup runs in an asynchronous task, and the flag is checked again
 * under the profile's lock before it is set. On success, the tag is added, everyone online is
 * told, and the player is thanked.
 */
package me.zalnerio.dexter.namemc.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;
import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.util.CC;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RedeemCommand extends BaseCommand {

    @Override
    @Command(name = "redeem", aliases = {"reward"})
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        Player player = command.getPlayer();

        // The sender type is checked before the player reference is used, so console callers get a
        // short reply and stop here.
        if (!(sender instanceof Player)) {
            sender.sendMessage("You're so silly!");
            return;
        }

        Profile profile = Profile.getByUuid(player.getUniqueId());

        
        // This early check only saves a network call; the real guard is the synchronized recheck
        // after the response arrives.
        if (profile.isClaimReward()) {
            player.sendMessage(CC.translate("&cYou already claimed your free tag!"));
            return;
        }


        Bukkit.getScheduler().runTaskAsynchronously(Dexter.getPlugin(Dexter.class), () -> {
            final String response;
            try {
                response = RedeemCommand.readResponse(player.getUniqueId());
            } catch (IOException ex) {
                // A failed request ends the task and reports the exception message to the player.
                // The claim flag stays unset, so the player may retry.
                player.sendMessage(CC.translate("&cCannot read url content! " + ex.getMessage()));
                return;
            }
            // Any first line that contains "true" counts as a confirmed like; any other text is
            // treated as not liked.
            if (response.contains("true")) {
                // Flag checked and set at once, so of two lookups running together only one claims,
                // and a later /redeem is refused.
                synchronized (profile) {
                    if (profile.isClaimReward()) {
                        player.sendMessage(CC.translate("&cYou already claimed your free tag!"));
                        return;
                    }
                    profile.setClaimReward(true);
                }
                // The tag is stored under the fixed key "1C382" with a check-mark value.
                profile.getTags().put("1C382", "✓");
                for (Player online : Bukkit.getServer().getOnlinePlayers()) {
                    online.sendMessage(new String[] { "", CC.translate("&c" + player.getName() + " &fhas claimed their free &4&lTag&f."), CC.translate("&7Do you want a free tag? Type &f/redeem"), "" });
                }
                player.sendMessage(CC.GREEN + "You have received your tag! Thanks for your support!");
            } else {
                player.sendMessage(CC.translate("&cYou haven't liked us on NameMC!"));
                player.sendMessage(CC.translate("&chttps://namemc.com/server/network.example"));
            }
        });
    }

    public static String readResponse(UUID uuid) throws IOException {
        // The base URL comes from the "namemc.api-url" config entry, with the player's UUID added
        // as the profile query parameter. The cast below requires that URL to use https.
        URL url = new URL(Dexter.getInstance().getConfig().getString("namemc.api-url") + "/server/network.example/likes?profile=" + uuid.toString());
        HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        // Only the first line of the body is read; an error status makes getInputStream throw
        // IOException. The reader, and with it the connection's stream, is closed after reading.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
            return reader.readLine();
        }
    }
}
