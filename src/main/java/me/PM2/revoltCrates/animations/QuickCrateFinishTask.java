/*
 * This is the last step of a quick crate opening: it closes the lid for viewers, queues the crate
 * location for players who track it, releases the crate, clears the opener's opening flag and
 * restores the real block for the opener.
 */
package me.PM2.revoltCrates.animations;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrateFinishTask extends BukkitRunnable {
    final RewardDropTask task;
    QuickCrateFinishTask(RewardDropTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.quickCrate.itemCollected = true;

        // Only viewers whose tracked locations include this crate get it added to their pending
        // show locations, with no duplicates; a player with no list yet gets a new one.
        task.quickCrate.viewers.forEach(player -> {
            if (!task.crate.getPlayerLocations().containsKey(player)) {
                return;
            }
            if (!task.crate.getPlayerLocations().get(player).contains(task.quickCrate.crateLocation)) {
                return;
            }
            if (task.crate.getPendingShowLocations().containsKey(player)) {
                List<Location> cratesOpenedByPlayer = task.crate.getPendingShowLocations().get(player);
                if (!cratesOpenedByPlayer.contains(task.quickCrate.crateLocation)) {
                    task.crate.getPendingShowLocations().get(player).add(task.quickCrate.crateLocation);
                }
                return;
            }
            task.crate.getPendingShowLocations().put(player, new LinkedList<>(Arrays.asList(task.quickCrate.crateLocation)));
        });

        task.crate.setOpening(task.quickCrate.crateLocation, false);

        task.revoltCrates.getPlayerDataHandler().findPlayerData(task.player.getUniqueId()).setOpening(false);
        // Resends the block's current type and data so the opener's client shows the real crate
        // block.
        task.player.sendBlockChange(task.quickCrate.crateLocation, task.quickCrate.crateLocation.getBlock().getType(), task.quickCrate.crateLocation.getBlock().getData());
        task.quickCrate.updateViewers();
    }
}
