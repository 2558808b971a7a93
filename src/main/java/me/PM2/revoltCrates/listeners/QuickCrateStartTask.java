/*
 * Starts a QuickCrate animation for the clicked crate by scheduling it as a synchronous task that
 * repeats every tick. The task id returned by the scheduler is stored in a helper object that the
 * animation received when it was built.
 */
package me.PM2.revoltCrates.listeners;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.animations.QuickCrate;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class QuickCrateStartTask extends BukkitRunnable {
   final PlayerInteractEvent event;
   final Player player;
   final Block block;
   final Crate crate;
   final String direction;
   final CrateOpenListener listener;

   QuickCrateStartTask(CrateOpenListener listener, PlayerInteractEvent event, Player player, Block block, Crate crate, String direction) {
      this.listener = listener;
      this.event = event;
      this.player = player;
      this.block = block;
      this.crate = crate;
      this.direction = direction;
   }

   @Override
   public void run() {
      RepeatingTaskHelper helper = new RepeatingTaskHelper();
      int[] flag = RevoltCrates.getKeyData();
      // A 0L delay and 1L period give a first run on the next tick and then one run per tick,
      // which is 20 per second at normal server speed.
      int taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new QuickCrate(helper, this.event.getClickedBlock(), this.player, this.listener.utils, this.block.getType(), this.crate, this.listener.nmsHandler, this.direction, this.listener.plugin, this.listener.crateUtils), 0L, 1L);
      // The id is set before the animation's first run, because a sync task cannot start until
      // this method returns.
      helper.setTaskId(taskId);
      if(flag != null) {
         RevoltCrates.setKeyData(new int[3]);
      }

   }
}
