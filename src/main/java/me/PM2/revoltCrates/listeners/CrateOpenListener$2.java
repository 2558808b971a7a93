package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;

import org.bukkit.scheduler.BukkitRunnable;

class CrateOpenListener$2 extends BukkitRunnable {
   final Crate crate;
   final CrateOpenListener outer;

   CrateOpenListener$2(CrateOpenListener outer, Crate crate) {
      this.outer = outer;
      this.crate = crate;
   }

   @Override
   public void run() {
      this.crate.setActive(false);
   }
}
