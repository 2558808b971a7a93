/*
 * Scheduled task that finds the block entity at a location, stores it in the handler's map under
 * the location's string form, and resends that block and its skull data to one player. All of its
 * work happens in run(), using the world, location, player and handler passed to the constructor.
 */
package me.PM2.HologramPackets.v1_14_R1;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.TileEntity;
import net.minecraft.server.v1_14_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {
    final CraftWorld craftWorld;
    final Location location;
    final Player player;
    final NMSHandler outer;

    @Override
    public void run() {
        // The cast below needs a skull block entity at this position.
        TileEntity entity = this.craftWorld.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        this.outer.tileEntities.put(this.location.toString(), entity);
        boolean disabled = Util.isDisabled();
        TileEntitySkull tileEntitySkull = (TileEntitySkull) entity;
        // The block is resent before the skull update packet, so the player gets the block before
        // its skull data.
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        this.outer.sendPacket(this.player, tileEntitySkull.getUpdatePacket());
        // Only while Util reports the disabled state does RevoltCrates receive a new two-element
        // int array.
        if (disabled) {
            int[] keyData = new int[2];
            RevoltCrates.setKeyData(keyData);
        }
    }

    SkullUpdateTask(NMSHandler handler, CraftWorld craftWorld, Location location, Player player) {
        this.outer = handler;
        this.craftWorld = craftWorld;
        this.location = location;
        this.player = player;
    }
}
