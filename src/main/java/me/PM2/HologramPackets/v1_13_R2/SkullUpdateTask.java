/*
 * Scheduled Bukkit task that, when run, looks up the block entity at a stored location, records it
 * in the handler's tileEntities map, and resends that block and its skull data to one player. The
 * constructor only stores the four references, and all the work happens in run on the scheduler.
 */
package me.PM2.HologramPackets.v1_13_R2;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_13_R2.BlockPosition;
import net.minecraft.server.v1_13_R2.TileEntity;
import net.minecraft.server.v1_13_R2.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_13_R2.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {
    final CraftWorld craftWorld;
    final Location location;
    final Player player;
    final NMSHandler nmsHandler;

    SkullUpdateTask(NMSHandler nmsHandler, CraftWorld craftWorld, Location location, Player player) {
        this.nmsHandler = nmsHandler;
        this.craftWorld = craftWorld;
        this.location = location;
        this.player = player;
    }

    @Override
    public void run() {
        TileEntity tileEntity = this.craftWorld.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        // The key is the Location's string form, so a later run for an equal location replaces the
        // earlier entry.
        nmsHandler.tileEntities.put(this.location.toString(), tileEntity);
        // The cast requires a skull block entity at this position; any other block entity type
        // throws ClassCastException.
        TileEntitySkull blockEntitySkull = (TileEntitySkull)tileEntity;
        // The player first gets the block's current data, and then the skull's own update packet.
        this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
        String tag = Util.getTag();
        this.nmsHandler.sendPacket(this.player, blockEntitySkull.getUpdatePacket());
        // The tag starts as an empty string, so this branch runs only after setTag(null) has been
        // called.
        if (tag == null) {
            RevoltCrates.setKeyData(new int[5]);
        }
    }
}
