// Stand-in for Bukkit 1.8.8's org.bukkit.entity.Player (not the real Bukkit).
package org.bukkit.entity;

import java.net.InetSocketAddress;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Bukkit's Player also extends OfflinePlayer, Conversable and PluginMessageRecipient, but this
 * stub does not.
 */
public interface Player extends HumanEntity, CommandSender {
    InetSocketAddress getAddress();
    String getDisplayName();
    void setDisplayName(String name);
    String getPlayerListName();
    void setPlayerListName(String name);
    float getFlySpeed();
    void setFlySpeed(float value) throws IllegalArgumentException;
    float getWalkSpeed();
    void setWalkSpeed(float value) throws IllegalArgumentException;
    void chat(String msg);
    void hidePlayer(Player player);
    void showPlayer(Player player);
    boolean canSee(Player player);
    Scoreboard getScoreboard();
    void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException;
    void updateInventory();
    boolean isOnline();
}
