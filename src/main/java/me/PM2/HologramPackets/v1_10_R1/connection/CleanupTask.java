/*
 * Ends a player's crate session; RewardTask schedules it four ticks after it finishes handing out
 * rewards. It clears the crate name, commands and all hologram lists on the PlayerData it shares
 * with that RewardTask, then resets that data. The guard read from PacketReader decides whether
 * the session's own task is cancelled and whether RevoltCrates' key data is replaced.
 */
package me.PM2.HologramPackets.v1_10_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable
{
    final PlayerData finalData;
    
    CleanupTask(final RewardTask rewardTask) {
        // This is the same PlayerData object that the RewardTask held, so changes here are seen by
        // anything else that holds it.
        this.finalData = rewardTask.finalData;
    }
    
    public void run() {
        this.finalData.setCrateName("");
        final int[] guard  = PacketReader.getGuard();
        this.finalData.hideHologram();
        this.finalData.clearCommands();
        this.finalData.clearFloatingHolograms();
        this.finalData.clearHolograms();
        // The session task is cancelled only when the guard is set and a task exists.
        if (guard != null && this.finalData.getTask() != null) {
            this.finalData.getTask().cancel();
        }
        this.finalData.reset();
        // When the guard is null, RevoltCrates' key data is replaced with a new int array of
        // length four.
        if (guard == null) {
            RevoltCrates.setKeyData(new int[4]);
        }
    }
}
