/*
 * Reads the tile entity at a block location and stores it in the handler's tileEntities map, keyed
 * by the location's string form. It then resends that block and its skull update packet to one
 * player.
 */
package me.PM2.HologramPackets.v1_9_R1;

import net.minecraft.server.v1_9_R1.BlockPosition;
import net.minecraft.server.v1_9_R1.TileEntity;
import net.minecraft.server.v1_9_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {

    final CraftWorld world;
    final Location location;
    final Player player;
    final NMSHandler handler;

    SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
        this.handler = handler;
        this.world = world;
        this.location = location;
        this.player = player;
    }

    @Override
    public void run() {
        TileEntity entity = world.getHandle().getTileEntity(new BlockPosition(location.getX(), location.getY(), location.getZ()));
        handler.tileEntities.put(location.toString(), entity);
        // The cast requires a skull at this location; any other tile entity throws
        // ClassCastException.
        TileEntitySkull skull = (TileEntitySkull) entity;
        // The block change goes first, so the client has the block that the skull packet then
        // fills in.
        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
        handler.sendPacket(player, skull.getUpdatePacket());
    }
}
