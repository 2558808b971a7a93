/*
 * Tears down a player's crate session once its rewards are handed out. It blanks the crate name,
 * hides the hologram, clears commands and floating and extra holograms, then resets the player
 * data.
 */
package me.PM2.HologramPackets.v1_15_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
    final RewardTask parent;

    @Override
    public void run() {
        // This flag picks both branches below. When it is true, the session's task is cancelled
        // before the reset. When it is false, the key data is replaced with a new two-element
        // array after the reset.
        boolean enabled = PacketReader.isEnabled();
        this.parent.finalData.setCrateName("");
        this.parent.finalData.hideHologram();
        this.parent.finalData.clearCommands();
        this.parent.finalData.clearFloatingHolograms();
        this.parent.finalData.clearExtraHolograms();
        PlayerData data = this.parent.finalData;
        if (enabled && data.getTask() != null) {
            data.getTask().cancel();
        }

        data.reset();
        if (!enabled) {
            RevoltCrates.setKeyData(new int[2]);
        }
    }

    CleanupTask(RewardTask parent) {
        this.parent = parent;
    }
}
