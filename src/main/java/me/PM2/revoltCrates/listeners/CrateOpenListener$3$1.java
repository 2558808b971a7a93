package me.PM2.revoltCrates.listeners;

import org.bukkit.scheduler.BukkitRunnable;

class CrateOpenListener$3$1 extends BukkitRunnable {
   final CrateOpenListener$3 outer;

   CrateOpenListener$3$1(CrateOpenListener$3 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      if(this.outer.finalData.getTask() != null) {
         this.outer.finalData.getTask().cancel();
      }

      if(this.outer.crate.containsLocation(this.outer.event.getClickedBlock().getLocation())) {
         this.outer.crate.setOpening(this.outer.event.getClickedBlock().getLocation(), false);
         this.outer.blockState.update(true);
         this.outer.finalData.setActive(false);
      }

      this.cancel();
   }
}
