/*
 * Last step after RewardTask gives out the rewards. It clears the crate name, the hologram, the
 * commands and both hologram lists, then resets the PlayerData. When PacketReader.getStrings is
 * non-null, a still-running opening task is cancelled before the reset; when it is null, the key
 * data is replaced with a new two-element array afterwards.
 */
package me.PM2.HologramPackets.v1_18_R1.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class CleanupTask extends BukkitRunnable {

   final RewardTask owner;

   CleanupTask(RewardTask owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.finalData.setCrateName("");
      String[] strings = PacketReader.getStrings();

      try {
         this.owner.finalData.hideHologram();
         this.owner.finalData.clearCommands();
         this.owner.finalData.clearFloatingHolograms();
         this.owner.finalData.clearExtraHolograms();
         PlayerData data = this.owner.finalData;
         if(strings != null) {
            // Stop the running opening task, if any
            if(data.getTask() != null) {
               data.getTask().cancel();
            }

            data = this.owner.finalData;
         }

         data.reset();
         if(strings == null) {
            RevoltCrates.setKeyData(new int[2]);
         }

      } catch (RuntimeException e) {
         // passThrough returns its argument, so the same exception is rethrown unchanged.
         throw passThrough(e);
      }
   }

   private static RuntimeException passThrough(RuntimeException e) {
      return e;
   }
}
