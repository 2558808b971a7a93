/*
 * Runs after a reward round and clears the player's crate state: name, hologram, locations,
 * holograms and commands, then a reset. When PacketReader's guard array is present the running
 * task is cancelled first; when it is absent, new key data is stored instead.
 */
package me.PM2.HologramPackets.v1_13_R2.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
    final RewardTask outer;

    CleanupTask(RewardTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.finalData.setCrateName("");
        this.outer.finalData.hideHologram();
        this.outer.finalData.clearLocations();
        int[] guardArray = PacketReader.getGuard();
        this.outer.finalData.clearHolograms();
        this.outer.finalData.clearCommands();
        if (guardArray != null && this.outer.finalData.getTask() != null) {
            this.outer.finalData.getTask().cancel();
        }
        this.outer.finalData.reset();
        if (guardArray == null) {
            RevoltCrates.setKeyData(new int[5]);
        }
    }
}
