package me.PM2.HologramPackets.v1_14_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable {
    final ItemStack val$item;
    final PacketHologram val$stand2;
    final PlayerPacketHandler outer;

    @Override
    public void run() {
        this.val$stand2.setItem(this.val$item);
        this.val$stand2.updateItem(this.val$item);
    }

    HologramItemTask(PlayerPacketHandler outer, PacketHologram packetHologram, ItemStack itemStack) {
        this.outer = outer;
        this.val$stand2 = packetHologram;
        this.val$item = itemStack;
    }
}
