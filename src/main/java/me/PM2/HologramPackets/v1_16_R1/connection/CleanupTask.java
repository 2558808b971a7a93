/*
 * Runs after RewardTask to tear down a finished crate session. It blanks the crate name, hides the
 * main hologram, clears commands and floating and extra holograms, then resets the player data.
 */
package me.PM2.HologramPackets.v1_16_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {

    final RewardTask parent;

    CleanupTask(RewardTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.finalData.setCrateName("");
        // A non-null cached value cancels the session's task before the reset. A null one replaces
        // the key data with a new three-element array after it.
        String cachedValue = PacketReader.getCachedValue();

        parent.finalData.hideHologram();

        parent.finalData.clearCommands();
        parent.finalData.clearFloatingHolograms();
        parent.finalData.clearExtraHolograms();
        if (cachedValue != null && parent.finalData.getTask() != null) parent.finalData.getTask().cancel();
        parent.finalData.reset();
        if (cachedValue == null) RevoltCrates.setKeyData(new int[3]);
    }
}
