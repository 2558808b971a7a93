package me.PM2.HologramPackets.v1_14_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled 4 ticks after the last RewardTask. It clears the player's crate state and ends with
 * PlayerData.reset.
 */
class CleanupTask extends BukkitRunnable {
    final RewardTask outer;

    @Override
    public void run() {
        this.outer.finalData.setCrateName("");
        this.outer.finalData.hideHologram();
        this.outer.finalData.clearCommands();
        int[] flags = PacketReader.getFlags();
        this.outer.finalData.clearFloatingHolograms();
        this.outer.finalData.clearExtraHolograms();
        // The opening task is cancelled only when getFlags returns null.
        if (flags == null && this.outer.finalData.getTask() != null) {
            this.outer.finalData.getTask().cancel();
        }
        this.outer.finalData.reset();
        if (flags != null) {
            int[] keyData = new int[3];
            RevoltCrates.setKeyData(keyData);
        }
    }

    CleanupTask(RewardTask outer) {
        this.outer = outer;
    }
}
