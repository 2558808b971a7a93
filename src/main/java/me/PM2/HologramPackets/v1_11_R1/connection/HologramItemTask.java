/*
 * Scheduled task that shows a reward item on a box hologram: run() stores the item on the hologram
 * with setItem, then calls updateItem with the same item.
 */
package me.PM2.HologramPackets.v1_11_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask
extends BukkitRunnable {
    final PacketHologram hologram;
    final ItemStack item;
    final PlayerPacketHandler outer;

    HologramItemTask(PlayerPacketHandler handler, PacketHologram packetHologram, ItemStack itemStack) {
        this.outer = handler;
        this.hologram = packetHologram;
        this.item = itemStack;
    }

    @Override
    public void run() {
        this.hologram.setItem(this.item);
        this.hologram.updateItem(this.item);
    }
}
