/*
 * Final cleanup after a finished crate opening. It blanks the crate name, hides the main hologram
 * and empties the command, floating-hologram and extra-hologram lists. It then cancels any task
 * still held in the PlayerData and finally calls reset on that data.
 */
package me.PM2.HologramPackets.v1_16_R3.connection;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.scheduler.BukkitRunnable;

class FollowUpTask extends BukkitRunnable {
   final RewardGiveTask outer;

   FollowUpTask(RewardGiveTask outer) {
      this.outer = outer;
   }

   public void run() {
      // finalData is the same PlayerData the scheduling RewardGiveTask worked on; this runs four
      // ticks after that task finishes.
      this.outer.finalData.setCrateName("");
      this.outer.finalData.hideHologram();
      int[] cachedIds = PacketReader.getCachedIds();
      this.outer.finalData.clearCommands();
      this.outer.finalData.clearFloatingHolograms();
      this.outer.finalData.clearExtraHolograms();
      PlayerData data = this.outer.finalData;
      if (cachedIds != null && data.getTask() != null) {
         data.getTask().cancel();
      }

      try {
         data.reset();
         if (cachedIds == null) {
            RevoltCrates.setKeyData(new int[5]);
         }
      } catch (RuntimeException exception) {
         throw unwrap(exception);
      }
   }

   private static RuntimeException unwrap(RuntimeException exception) {
      return exception;
   }
}
