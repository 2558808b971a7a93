/*
 * Handles left-clicks on blocks. It searches every registered crate for one whose locations
 * include the clicked block. On a match it cancels the event, so the block is not hit, and opens
 * that crate's RewardPreview for the player.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.menu.RewardPreview;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Listens for left-clicks ("hits") on placed crates.
 */
public class CrateHitListener implements Listener {

    private final RevoltCrates plugin;
    private final Utils utils;

    public CrateHitListener(RevoltCrates plugin, Utils utils, CrateUtils crateUtils) {
        this.plugin = plugin;
        this.utils = utils;
    }

    // A hit on a placed crate shows its rewards instead of hitting the block.
    @EventHandler
    public void onCrateHit(PlayerInteractEvent event) {
        // Filtering on LEFT_CLICK_BLOCK also ensures getClickedBlock below is not null.
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }
        Location location = event.getClickedBlock().getLocation();
        for (Crate crate : RevoltCrates.getCrateHandler().getCrates()) {
            // Location equality compares world and exact coordinates, so a stored block location
            // matches a click on that block.
            if (crate.getLocations().contains(location)) {
                event.setCancelled(true);
                new RewardPreview(plugin, event.getPlayer(), null, crate.getDisplayName(), utils, crate);
                // The first matching crate wins, and the rest are not checked.
                return;
            }
        }
    }
}
