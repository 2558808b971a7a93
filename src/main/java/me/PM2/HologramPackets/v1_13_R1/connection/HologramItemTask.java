/*
 * Runs on the main thread after a box is opened: stores the reward item on the box hologram, then
 * calls updateItem with the same item.
 */
package me.PM2.HologramPackets.v1_13_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
	final PacketHologram hologram;
	final ItemStack item;
	final PlayerPacketHandler handler;

	HologramItemTask(PlayerPacketHandler outer, PacketHologram hologram, ItemStack item) {
		this.handler = outer;
		this.hologram = hologram;
		this.item = item;
	}

	@Override
	public void run() {
		this.hologram.setItem(this.item);
		this.hologram.updateItem(this.item);
	}
}
