/*
 * Scheduled task that applies one item stack to a packet hologram on the main server thread.
 */
package me.PM2.HologramPackets.v1_17_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

// Task that sets and refreshes the item of a hologram
class ItemRefreshTask extends BukkitRunnable {

    final PacketHologram hologram;
    final ItemStack item;

    ItemRefreshTask(PacketHologram hologram, ItemStack item) {
        this.hologram = hologram;
        this.item = item;
    }

    @Override
    public void run() {
        // The stack is stored on the hologram first, then the same stack is passed to updateItem.
        this.hologram.setItem(item);
        this.hologram.updateItem(item);
    }
}
