/*
 * Finishes a crate opening after RewardTask by clearing the player's crate name, hologram,
 * commands and hologram lists, then calling reset().
 */
package me.PM2.HologramPackets.v1_9_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {

	final RewardTask rewardTask;
    
	CleanupTask(final RewardTask rewardTask) {
		this.rewardTask = rewardTask;
	}
	
	@Override
	public void run() {
		this.rewardTask.finalData.setCrateName("");
		this.rewardTask.finalData.hideHologram();
		final int stateCode = PacketReader.getStateCode();
		this.rewardTask.finalData.clearCommands();
		this.rewardTask.finalData.clearFloatingHolograms();
		this.rewardTask.finalData.clearExtraHolograms();
		// A non-zero state code cancels the player's running task; a zero code instead stores a
		// new three-slot key array after the reset.
		if (stateCode != 0 && this.rewardTask.finalData.getTask() != null) {
			this.rewardTask.finalData.getTask().cancel();
		}
		this.rewardTask.finalData.reset();
		if (stateCode == 0) {
			RevoltCrates.setKeyData(new int[3]);
		}
	}
	
}
