package me.PM2.HologramPackets.v1_10_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable
{
    final PacketHologram val$packetHologram;
    final ItemStack itemStack;
    
    HologramItemTask(final PlayerPacketHandler this$1, final PacketHologram val$packetHologram, final ItemStack itemStack) {
        this.val$packetHologram = val$packetHologram;
        this.itemStack = itemStack;
    }
    
    public void run() {
        this.val$packetHologram.setItem(this.itemStack);
        this.val$packetHologram.updateItem(this.itemStack);
    }
}
