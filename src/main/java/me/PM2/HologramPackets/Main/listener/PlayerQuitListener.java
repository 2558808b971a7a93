/*
 * On each player quit, removes that player's packet handler through the NMS handler from
 * NameTagAPI, and keeps a static token array that PlayerJoinListener reads on later joins.
 */
package me.PM2.HologramPackets.Main.listener;

import me.PM2.HologramPackets.Main.NameTagAPI;
import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

// Listener for player quits. Intercepter removal is done here.
public class PlayerQuitListener implements Listener {

    private static String[] tokens;

    static {
        // Runs at class load while the static field is still null, so this check fails and tokens
        // stay null.
        if (getTokens() != null) {
            setTokens(new String[1]);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        String[] tokens = PlayerQuitListener.getTokens();

        // remove packet interceptor
        NameTagAPI.getNmsHandler().removeHandler(player);

        if(RevoltCrates.getKeyData() == null) {
            setTokens(new String[3]);
        }
    }

    public static void setTokens(String[] tokens) {
        PlayerQuitListener.tokens = tokens;
    }

    public static String[] getTokens() {
        return tokens;
    }


}
