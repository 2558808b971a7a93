/*
 * Tears down a player's crate session after a reward task. It blanks the crate name on the task's
 * PlayerData, hides its hologram and clears its commands and its floating and extra holograms,
 * then resets the data. The result of PacketReader.getBuffer() decides the rest: a non-null result
 * also cancels the data's task, and a null result replaces the key data with a new two-slot array.
 */
package me.PM2.HologramPackets.v1_11_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask
extends BukkitRunnable {
    final RewardTask outer;

    CleanupTask(RewardTask rewardTask) {
        this.outer = rewardTask;
    }

    @Override
    public void run() {
        int[] n = PacketReader.getBuffer();
        this.outer.finalData.setCrateName("");
        this.outer.finalData.hideHologram();
        this.outer.finalData.clearCommands();
        try {
            this.outer.finalData.clearFloatingHolograms();
            this.outer.finalData.clearExtraHolograms();
            if (n != null && this.outer.finalData.getTask() != null) {
                this.outer.finalData.getTask().cancel();
            }
            this.outer.finalData.reset();
            if (n == null) {
                RevoltCrates.setKeyData(new int[2]);
            }
            return;
        }
        catch (RuntimeException runtimeException) {
            throw CleanupTask.unwrapException(runtimeException);
        }
    }

    private static RuntimeException unwrapException(RuntimeException runtimeException) {
        return runtimeException;
    }
}
