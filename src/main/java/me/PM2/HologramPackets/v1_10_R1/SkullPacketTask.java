/*
 * Task that resends a skull block to one player: it looks up the tile entity at the location,
 * caches it in the handler's tileEntities map keyed by the location's string form, sends the
 * block's current type and data as a block change, then sends the skull's update packet.
 */
package me.PM2.HologramPackets.v1_10_R1;

import net.minecraft.server.v1_10_R1.BlockPosition;
import net.minecraft.server.v1_10_R1.TileEntity;
import net.minecraft.server.v1_10_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullPacketTask extends BukkitRunnable {
    final NMSHandler handler;
    final CraftWorld world;
    final Location location;
    final Player player;

    SkullPacketTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
        this.handler = handler;
        this.world = world;
        this.location = location;
        this.player = player;
    }

    @Override
    public void run() {
        TileEntity tileEntity = world.getHandle().getTileEntity(new BlockPosition(location.getX(),
                location.getY(), location.getZ()));
        handler.tileEntities.put(location.toString(), tileEntity);
        // A null tile entity passes this cast but fails at getUpdatePacket, while a non-skull one
        // fails here; either way the map entry is already written.
        TileEntitySkull skull = (TileEntitySkull) tileEntity;
        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
        handler.sendPacket(player, skull.getUpdatePacket());
    }
}
