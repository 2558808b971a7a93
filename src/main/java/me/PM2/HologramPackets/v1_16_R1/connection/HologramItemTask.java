/*
 * Main-thread task queued by PlayerPacketHandler when a box is opened. It sets the reward item on
 * the box hologram and then calls updateItem with that same item.
 */
package me.PM2.HologramPackets.v1_16_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {

    final PacketHologram itemHologram;
    final ItemStack item;
    final PlayerPacketHandler handler;

    HologramItemTask(PlayerPacketHandler handler, PacketHologram itemHologram, ItemStack item) {
        this.handler = handler;
        this.itemHologram = itemHologram;
        this.item = item;
    }

    @Override
    public void run() {
        itemHologram.setItem(item);
        itemHologram.updateItem(item);
    }
}
