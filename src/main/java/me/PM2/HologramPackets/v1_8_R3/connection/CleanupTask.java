/*
 * Winds a player's crate session down after the rewards are handed out. When run, it blanks the
 * crate name, hides the hologram and clears the command and hologram lists. It then resets the
 * shared PlayerData along one of two paths, chosen by whether PacketReader's static array is set.
 */
package me.PM2.HologramPackets.v1_8_R3.connection;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {
  final RewardTask rewardTask;

  CleanupTask(RewardTask rewardTask) {
    this.rewardTask = rewardTask;
  }

  @Override
  public void run() {
    this.rewardTask.data.setCrateName("");
    String[] strings = PacketReader.getStrings();
    try {
      this.rewardTask.data.hideHologram();
      this.rewardTask.data.clearCommands();
      this.rewardTask.data.clearFloatingHolograms();
      this.rewardTask.data.clearExtraHolograms();
      // With PacketReader's array null, any task stored in the data is cancelled before the reset.
      // With it set, the data is reset and RevoltCrates' key data is replaced by a one-element
      // zero array.
      if (strings == null) {
        if (this.rewardTask.data.getTask() == null) {
          this.rewardTask.data.reset();
        } else {
          this.rewardTask.data.getTask().cancel();
          this.rewardTask.data.reset();
        } 
      } else {
        this.rewardTask.data.reset();
        RevoltCrates.setKeyData(new int[1]);
      } 
    } catch (RuntimeException exception) {
      throw exception;
    } 
  }
}
