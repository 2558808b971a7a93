/*
 * Sends only this player a client-side block change that shows the clicked block's location as
 * air, while the world itself stays unchanged.
 */
package me.PM2.revoltCrates.listeners;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

class BlockHideTask extends BukkitRunnable {
   final Player player;
   final PlayerInteractEvent event;
   final CrateOpenListener listener;

   BlockHideTask(CrateOpenListener listener, Player player, PlayerInteractEvent event) {
      this.listener = listener;
      this.player = player;
      this.event = event;
   }

   @Override
   public void run() {
      // Assumes the event has a clicked block, because getClickedBlock returns null for clicks on
      // air.
      this.player.sendBlockChange(this.event.getClickedBlock().getLocation(), Material.AIR, (byte)0);
   }
}
