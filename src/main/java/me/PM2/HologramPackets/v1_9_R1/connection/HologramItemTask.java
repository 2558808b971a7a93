/*
 * Main-thread task that shows a reward item on a clicked box hologram.
 */
package me.PM2.HologramPackets.v1_9_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {

	final ItemStack item;
	final PacketHologram hologram;
	final PlayerPacketHandler handler;
    
	HologramItemTask(final PlayerPacketHandler handler, final PacketHologram hologram, final ItemStack item) {
		this.handler = handler;
		this.hologram = hologram;
		this.item = item;
	}
	
	@Override
	public void run() {
		// The stack is stored on the hologram first, then updateItem is called with the same
		// stack.
		this.hologram.setItem(this.item);
		this.hologram.updateItem(this.item);
	}
	
}
