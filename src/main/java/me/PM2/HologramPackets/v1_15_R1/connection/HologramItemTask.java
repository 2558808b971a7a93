/*
 * Main-thread task that puts a reward's item on a box hologram. It first stores the item on the
 * hologram, then calls updateItem with the same item.
 */
package me.PM2.HologramPackets.v1_15_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
    final PacketHologram hologram;
    final ItemStack item;
    final PlayerPacketHandler parent;

    @Override
    public void run() {
        this.hologram.setItem(this.item);
        this.hologram.updateItem(this.item);
    }

    HologramItemTask(PlayerPacketHandler parent, PacketHologram hologram, ItemStack item) {
        this.parent = parent;
        this.hologram = hologram;
        this.item = item;
    }
}
