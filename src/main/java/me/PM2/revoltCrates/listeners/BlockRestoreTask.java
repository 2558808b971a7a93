/*
 * Ends one crate opening in a single run. It cancels the opening's task, and if the clicked block
 * is still a crate location, it clears the opening flag, restores the saved block state and
 * deactivates the data.
 */
package me.PM2.revoltCrates.listeners;

import org.bukkit.scheduler.BukkitRunnable;

class BlockRestoreTask extends BukkitRunnable {
   final OpeningEndWatchTask watchTask;

   BlockRestoreTask(OpeningEndWatchTask watchTask) {
      this.watchTask = watchTask;
   }

   @Override
   public void run() {
      if(this.watchTask.finalData.getTask() != null) {
         this.watchTask.finalData.getTask().cancel();
      }

      if(this.watchTask.crate.containsLocation(this.watchTask.event.getClickedBlock().getLocation())) {
         this.watchTask.crate.setOpening(this.watchTask.event.getClickedBlock().getLocation(), false);
         // update(true) forces the saved state back even if the block's type has changed.
         this.watchTask.blockState.update(true);
         this.watchTask.finalData.setActive(false);
      }

      // Cancelling makes the task do its work once, even when scheduled to repeat.
      this.cancel();
   }
}
