/*
 * Runs four ticks after RewardTask finishes a round and clears the player's crate state: name,
 * hologram, commands, floating and extra holograms, then a reset. The counter read from
 * PacketReader decides whether the running task is cancelled and whether new key data is stored.
 */
package me.PM2.HologramPackets.v1_13_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
	final RewardTask rewardTask;

	CleanupTask(RewardTask outer) {
		this.rewardTask = outer;
	}

	@Override
	public void run() {
		this.rewardTask.finalData.setCrateName("");
		this.rewardTask.finalData.hideHologram();
		this.rewardTask.finalData.clearCommands();
		int counter = PacketReader.getCounter();
		this.rewardTask.finalData.clearFloatingHolograms();
		this.rewardTask.finalData.clearExtraHolograms();
		// stop the running task, if any, before resetting the data
		if (counter != 0 && this.rewardTask.finalData.getTask() != null) {
			this.rewardTask.finalData.getTask().cancel();
		}

		this.rewardTask.finalData.reset();
		if (counter == 0) {
			RevoltCrates.setKeyData(new int[3]);
		}
	}
}
