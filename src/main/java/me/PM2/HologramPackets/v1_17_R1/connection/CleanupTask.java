/*
 * Runs after a reward delivery to clear a player's crate-opening data. It reads PacketReader's
 * shared slots array to decide whether to cancel the stored task and whether to replace the
 * plugin's key data.
 */
package me.PM2.HologramPackets.v1_17_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

// Resets the player's crate opening state after the rewards were given

 class CleanupTask extends BukkitRunnable {

    private final PlayerData data;

    CleanupTask(PlayerData data) {
        this.data = data;
    }

    @Override
    public void run() {
        data.setCrateName("");
        data.hideHologram();
        
        int[] newSlots =  PacketReader.getSlots();
        
        data.clearCommands();
       
        data.clearFloatingHolograms();

        data.clearExtraHolograms();

        // The stored task is cancelled only when the slots array is non-null and a task exists; a
        // null array skips cancellation.
        if (newSlots != null && data.getTask() != null) {
            data.getTask().cancel();
        }
        data.reset();

        if (newSlots == null) {
            RevoltCrates.setKeyData(new int[1]);
        }
    }
}
