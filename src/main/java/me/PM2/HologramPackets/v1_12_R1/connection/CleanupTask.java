/*
 * Tears down the crate session of the reward task's PlayerData. It blanks the crate name, hides
 * the hologram, clears the commands and the floating and extra holograms, then resets the data. A
 * null getCrateCache() also cancels the data's task, and a non-null one replaces the key data.
 */
package me.PM2.HologramPackets.v1_12_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
	final RewardTask parent;

	CleanupTask(RewardTask parent) {
		this.parent = parent;
  }
  
  @Override
  public void run() {
	  RevoltCrates[] crates = PacketReader.getCrateCache();
	  this.parent.finalData.setCrateName("");
	  this.parent.finalData.hideHologram();
	  this.parent.finalData.clearCommands();
	  this.parent.finalData.clearFloatingHolograms();
	  this.parent.finalData.clearExtraHolograms();
	  if (crates == null && this.parent.finalData.getTask() != null) {
		  this.parent.finalData.getTask().cancel();
	  }
      this.parent.finalData.reset();
	  if (crates != null) {
		  RevoltCrates.setKeyData(new int[3]);
	  }
  }
}
