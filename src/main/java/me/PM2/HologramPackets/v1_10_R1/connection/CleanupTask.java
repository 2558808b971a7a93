package me.PM2.HologramPackets.v1_10_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable
{
    final PlayerData val$finalData;
    
    CleanupTask(final RewardTask this$2) {
        this.val$finalData = this$2.finalData;
    }
    
    public void run() {
        this.val$finalData.setCrateName("");
        final int[] guard  = PacketReader.getGuard();
        this.val$finalData.hideHologram();
        this.val$finalData.clearMessages();
        this.val$finalData.clearFloatingHolograms();
        this.val$finalData.clearHolograms();
        if (guard != null && this.val$finalData.getTask() != null) {
            this.val$finalData.getTask().cancel();
        }
        this.val$finalData.reset();
        if (guard == null) {
            RevoltCrates.setKeyData(new int[4]);
        }
    }
}
