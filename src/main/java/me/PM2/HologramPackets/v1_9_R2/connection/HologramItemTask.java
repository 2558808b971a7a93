/*
 * One-shot main-thread task that gives an opened box's hologram its reward item and then pushes
 * that item to viewers. The order is setItem first, then updateItem.
 */
package me.PM2.HologramPackets.v1_9_R2.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
	final PlayerPacketHandler outer;

	private final PacketHologram hologram;
	private final ItemStack item;

	HologramItemTask(PlayerPacketHandler outer, PacketHologram hologram, ItemStack item) {
		this.outer = outer;
		this.hologram = hologram;
		this.item = item;
	}

	@Override
	public void run() {
		hologram.setItem(item);
		hologram.updateItem(item);
	}
}
