package me.PM2.HologramPackets.v1_13_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
	final PacketHologram val$stand2;
	final ItemStack val$item;
	final PlayerPacketHandler this$1;

	HologramItemTask(PlayerPacketHandler outer, PacketHologram hologram, ItemStack item) {
		this.this$1 = outer;
		this.val$stand2 = hologram;
		this.val$item = item;
	}

	@Override
	public void run() {
		this.val$stand2.setItem(this.val$item);
		this.val$stand2.updateItem(this.val$item);
	}
}
