package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.block.BlockState;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class CrateOpenListener$3 extends BukkitRunnable {
   final PlayerData finalData;
   final Crate crate;
   final PlayerInteractEvent event;
   final BlockState blockState;
   final CrateOpenListener outer;

   CrateOpenListener$3(CrateOpenListener outer, PlayerData finalData, Crate crate, PlayerInteractEvent event, BlockState blockState) {
      this.outer = outer;
      this.finalData = finalData;
      this.crate = crate;
      this.event = event;
      this.blockState = blockState;
   }

   // Keeps polling until the player's crate name is empty, then hands off to the main thread and stops.
   @Override
   public void run() {
      String crateName = this.finalData.getCrateName();
      if(crateName != null) {
         crateName = this.finalData.getCrateName();
         if(crateName.isEmpty()) {
            (new CrateOpenListener$3$1(this)).runTask(this.outer.plugin);
            this.cancel();
            return;
         }
      }

      crateName = this.finalData.getCrateName();
      if(crateName == null) {
         return;
      }

      crateName = this.finalData.getCrateName();
      if(!crateName.equals("")) {
         return;
      }

      (new CrateOpenListener$3$1(this)).runTask(this.outer.plugin);
      this.cancel();
   }
}
