package me.PM2.HologramPackets.v1_14_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Puts the opened box's reward item on its hologram by calling setItem, then updateItem, with the
 * same stack.
 */
class HologramItemTask extends BukkitRunnable {
    final ItemStack item;
    final PacketHologram hologram;
    final PlayerPacketHandler outer;

    @Override
    public void run() {
        this.hologram.setItem(this.item);
        this.hologram.updateItem(this.item);
    }

    HologramItemTask(PlayerPacketHandler outer, PacketHologram packetHologram, ItemStack itemStack) {
        this.outer = outer;
        this.hologram = packetHologram;
        this.item = itemStack;
    }
}
