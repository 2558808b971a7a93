package me.PM2.HologramPackets.v1_14_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
    final RewardTask outer;

    @Override
    public void run() {
        this.outer.val$finalData.setCrateName("");
        this.outer.val$finalData.hideHologram();
        this.outer.val$finalData.clearMessages();
        int[] flags = PacketReader.getFlags();
        this.outer.val$finalData.clearFloatingHolograms();
        this.outer.val$finalData.clearExtraHolograms();
        if (flags == null && this.outer.val$finalData.getTask() != null) {
            this.outer.val$finalData.getTask().cancel();
        }
        this.outer.val$finalData.reset();
        if (flags != null) {
            int[] keyData = new int[3];
            RevoltCrates.setKeyData(keyData);
        }
    }

    CleanupTask(RewardTask outer) {
        this.outer = outer;
    }
}
