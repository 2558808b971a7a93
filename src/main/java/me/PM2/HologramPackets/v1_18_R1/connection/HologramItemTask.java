/*
 * Main-thread task that puts one reward item on a PacketHologram: setItem stores the stack, then
 * updateItem is called with the same stack.
 */
package me.PM2.HologramPackets.v1_18_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {

   final PacketHologram hologram;
   final ItemStack item;
   final PlayerPacketHandler reader;

   HologramItemTask(PlayerPacketHandler reader, PacketHologram hologram, ItemStack item) {
      this.reader = reader;
      this.hologram = hologram;
      this.item = item;
   }

   @Override
   public void run() {
      this.hologram.setItem(this.item);
      this.hologram.updateItem(this.item);
   }
}
