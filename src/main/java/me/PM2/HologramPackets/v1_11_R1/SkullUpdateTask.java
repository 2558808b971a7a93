/*
 * Scheduled task that re-sends one skull block to one player. It reads the server-side tile entity
 * at the stored location and caches it in the handler's map, keyed by the location's string form.
 * It then sends the block's current type and data, and follows with the tile entity's update
 * packet so the client gets the skull's tile data.
 */
package me.PM2.HologramPackets.v1_11_R1;

import net.minecraft.server.v1_11_R1.BlockPosition;
import net.minecraft.server.v1_11_R1.TileEntity;
import net.minecraft.server.v1_11_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {
    final CraftWorld world;
    final Location location;
    final Player player;
    final NMSHandler nmsHandler;

    SkullUpdateTask(NMSHandler nmsHandler, CraftWorld world, Location location, Player player) {
        this.nmsHandler = nmsHandler;
        this.world = world;
        this.location = location;
        this.player = player;
    }

    @Override
    public void run() {
        TileEntity tile = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        this.nmsHandler.tileEntities.put(this.location.toString(), tile);
        // The block at the location must hold a skull tile entity for this cast and for the update
        // packet below.
        TileEntitySkull tileSkull = (TileEntitySkull)tile;
        this.player.sendBlockChange(this.location, this.location.getBlock().getType(), this.location.getBlock().getData());
        // Sent after the block change, so the client already has the block when the tile data
        // arrives.
        this.nmsHandler.sendPacket(this.player, tileSkull.getUpdatePacket());
    }
}
