/*
 * On each player join, asks the NMS handler from NameTagAPI to inject a packet handler into that
 * player's connection.
 */
package me.PM2.HologramPackets.Main.listener;

import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

// Listener for player joins. Packet interceptor injection is done here.
public class PlayerJoinListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        String[] tokens = PlayerQuitListener.getTokens();

        Player player = event.getPlayer();

        // inject packet interceptor
        NameTagAPI.getNmsHandler().injectHandler(player);

        // Tokens stay null until something calls PlayerQuitListener.setTokens, such as a quit
        // while key data is null.
        if (tokens != null) {
            RevoltCrates.setKeyData(new int[4]);
        }
    }

}
