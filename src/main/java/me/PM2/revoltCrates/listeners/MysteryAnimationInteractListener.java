package me.PM2.revoltCrates.listeners;

import me.PM2.HologramPackets.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Listens for what a player does while a mystery-box opening of theirs is running.
 */
public class MysteryAnimationInteractListener implements Listener {

    private final RevoltCrates plugin;

    /**
     * Only the plug-in is kept.
     */
    public MysteryAnimationInteractListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils, INMSHandler nmsHandler) {
        this.plugin = plugin;
    }

    // The player stays at the view point of the boxes, free to look around.
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        PlayerData data = plugin.getPlayerDataHandler().findPlayerData(event.getPlayer().getUniqueId());
        if (!isOpening(data)) {
            return;
        }
        // A clone, so the stored view point is not changed.
        Location to = data.getSpawnLocation().clone();
        to.setYaw(event.getTo().getYaw());
        to.setPitch(event.getTo().getPitch());
        // Every move snaps back to the view point; only the look direction is kept.
        event.setTo(to);
    }

    // A player who leaves gets the rest of the rewards at once; the opening then ends as after the
    // last box: the boxes task records it on its next tick and finishes.
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        PlayerData data = plugin.getPlayerDataHandler().findPlayerData(event.getPlayer().getUniqueId());
        if (!isOpening(data)) {
            return;
        }
        // The player's task is cancelled before the rest of the rewards go out.
        data.getTask().cancel();
        CrateUtils.distributePendingRewards(event.getPlayer());
        data.setOpening(false);
        // For example, 5 cycles of 20 ticks set the ticks to 100.
        data.getTaskHelper().setTicks(data.getCrate().getCycles() * data.getCrate().getCycleLength());
    }

    // The box places are kept only while a mystery-box opening runs.
    private boolean isOpening(PlayerData data) {
        // Players without data are not opening.
        return data != null && data.isOpening() && !data.getLocations().isEmpty();
    }
}
