/*
 * Runs as a Bukkit task that looks up the block entity at a stored location, records it in the
 * handler's tileEntities map under the location's string form, and resends that block and its
 * skull data to one player. The handler, world, location and player are fixed at construction and
 * read once by run.
 */
package me.PM2.HologramPackets.v1_8_R3;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.TileEntity;
import net.minecraft.server.v1_8_R3.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable
{
    final CraftWorld world;
    final Location location;
    final Player player;
    final NMSHandler handler;

    SkullUpdateTask(final NMSHandler handler, final CraftWorld world, final Location location, final Player player) {
        this.handler = handler;
        this.world = world;
        this.location = location;
        this.player = player;
    }

    @Override
    public void run() {
        // The handler's map is keyed by Location.toString(), so a later lookup must build its key
        // the same way from an equal location.
        final TileEntity tileEntity = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
        this.handler.tileEntities.put(this.location.toString(), tileEntity);
        final int[] guard = Util.getGuard();
        // The cast throws ClassCastException when the block entity at the location is not a skull,
        // and a missing block entity reaches getUpdatePacket as null.
        final TileEntitySkull tileEntitySkull = (TileEntitySkull)tileEntity;
        // The block change goes out before the skull packet, so the client holds the block that
        // the skull data then applies to.
        this.player.sendBlockChange(this.location, this.location.getBlock().getType(), this.location.getBlock().getData());
        this.handler.sendPacket(this.player, tileEntitySkull.getUpdatePacket());
        if (guard == null) {
            RevoltCrates.setKeyData(new int[1]);
        }
    }
}
