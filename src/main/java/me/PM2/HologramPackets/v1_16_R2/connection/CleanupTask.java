/*
 * Ends a crate opening for the player held by the RewardTask that scheduled it: it clears the
 * crate name, hologram, commands and hologram lists, then resets the PlayerData.
 */
package me.PM2.HologramPackets.v1_16_R2.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
    final RewardTask outer;

    CleanupTask(RewardTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.playerData.setCrateName("");
        int[] counts = PacketReader.getCounts();
        this.outer.playerData.hideHologram();
        this.outer.playerData.clearCommands();
        this.outer.playerData.clearFloatingHolograms();
        this.outer.playerData.clearExtraHolograms();

        PlayerData data = this.outer.playerData;
        // The player's running task is cancelled only when counts is null and a task exists.
        if (counts == null && data.getTask() != null) {
            data.getTask().cancel();
        }

        this.outer.playerData.reset();
        if (counts != null) {
            RevoltCrates.setKeyData(new int[3]);
        }
    }
}
