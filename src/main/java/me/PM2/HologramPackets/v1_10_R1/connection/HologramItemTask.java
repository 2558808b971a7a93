/*
 * Shows a box's reward on its packet hologram from a main-thread task. The item is stored on the
 * hologram before the update so that the hologram's item and the one just pushed match.
 */
package me.PM2.HologramPackets.v1_10_R1.connection;

import me.PM2.revoltCrates.hologramHandler.PacketHologram;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

class HologramItemTask extends BukkitRunnable
{
    final PacketHologram hologram;
    final ItemStack itemStack;
    
    HologramItemTask(final PlayerPacketHandler handler, final PacketHologram hologram, final ItemStack itemStack) {
        this.hologram = hologram;
        this.itemStack = itemStack;
    }
    
    public void run() {
        this.hologram.setItem(this.itemStack);
        this.hologram.updateItem(this.itemStack);
    }
}
