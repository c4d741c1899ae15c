/*
 * Turns chat lines that start with "@" into party chat: the line is taken out of public chat, the
 * "@" and the surrounding spaces are stripped, and the text goes to the sender's party through
 * Party.message with a gold "[@]" prefix.
 */
package me.zalnerio.dexter.party.listener;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.party.Party;
import me.zalnerio.dexter.util.CC;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PartyListener implements Listener {

    @EventHandler
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage();

        if (!message.startsWith("@")) {
            return;
        }

        // Cancelled before the party lookup, so "@ hi " reaches party members as "hi", while a
        // sender outside any party has the line dropped and it reaches no one.
        event.setCancelled(true);

        String toSend = message.substring(1).trim();

        Party party = Dexter.getInstance().getPartyManager().getParty(player.getUniqueId());

        if (party == null)
            return;

        party.message(CC.GOLD + "[@] " + player.getDisplayName() + ": " + ChatColor.YELLOW + toSend);
    }

}
