/*
 * Repeatedly checks a player's data until the stored crate name becomes empty. It then schedules a
 * BlockRestoreTask on the main thread, passing itself (with the event and block state it carries),
 * and cancels itself. A null name counts as not finished, so the watch keeps going.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class OpeningEndWatchTask extends BukkitRunnable {
   final PlayerData finalData;
   final Crate crate;
   final PlayerInteractEvent event;
   final BlockState blockState;
   final CrateOpenListener listener;

   OpeningEndWatchTask(CrateOpenListener listener, PlayerData finalData, Crate crate, PlayerInteractEvent event, BlockState blockState) {
      this.listener = listener;
      this.finalData = finalData;
      this.crate = crate;
      this.event = event;
      this.blockState = blockState;
   }

   // Keeps polling until the player's crate name is empty, then hands off to the main thread and stops.
   @Override
   public void run() {
      String crateName = this.finalData.getCrateName();
      // Each check reads the name again because it can change between runs of this task.
      if(crateName != null) {
         crateName = this.finalData.getCrateName();
         if(crateName.isEmpty()) {
            (new BlockRestoreTask(this)).runTask(this.listener.plugin);
            this.cancel();
            return;
         }
      }

      crateName = this.finalData.getCrateName();
      // A null name skips this run, and the task stays scheduled for the next one.
      if(crateName == null) {
         return;
      }

      crateName = this.finalData.getCrateName();
      if(!crateName.equals("")) {
         return;
      }

      (new BlockRestoreTask(this)).runTask(this.listener.plugin);
      // Cancelling stops the repeat, so the restore is scheduled only once.
      this.cancel();
   }
}
