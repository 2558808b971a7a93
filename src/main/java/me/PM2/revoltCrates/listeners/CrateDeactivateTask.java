/*
 * When the scheduler runs it, this sets the given crate inactive; whoever schedules it decides
 * when that happens.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;

import org.bukkit.scheduler.BukkitRunnable;

class CrateDeactivateTask extends BukkitRunnable {
   final Crate crate;
   final CrateOpenListener listener;

   CrateDeactivateTask(CrateOpenListener listener, Crate crate) {
      this.listener = listener;
      this.crate = crate;
   }

   @Override
   public void run() {
      this.crate.setActive(false);
   }
}
