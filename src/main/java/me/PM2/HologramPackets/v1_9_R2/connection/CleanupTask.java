/*
 * Runs four ticks after RewardTask finishes an opening and empties the opener's PlayerData: crate
 * name, main hologram, commands, floating and extra holograms, then reset().
 */
package me.PM2.HologramPackets.v1_9_R2.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
    final RewardTask outer;

    CleanupTask(RewardTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.finalData.setCrateName("");
        outer.finalData.hideHologram();
        outer.finalData.clearCommands();
        int[] ids = PacketReader.getIds();
        outer.finalData.clearFloatingHolograms();
        outer.finalData.clearExtraHolograms();

        // The ids read from PacketReader before the clears decide the rest. With no ids, the
        // data's running task is cancelled if one exists. With ids, the key data is replaced by a
        // fresh four-int array after reset.
        if (ids == null && !(outer.finalData.getTask() == null))
            outer.finalData.getTask().cancel();
        outer.finalData.reset();

        if (ids != null)
            RevoltCrates.setKeyData(new int[4]);

    }
}
