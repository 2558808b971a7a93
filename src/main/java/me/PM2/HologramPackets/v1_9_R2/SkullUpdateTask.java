/*
 * Runs as a Bukkit task that reads the server tile entity at a location and caches it in the
 * handler's tileEntities map, keyed by the location's string form. It then resends that block and
 * the skull's update packet to one player. When RevoltCrates.getKeyData() returns null, it writes
 * the Util flag back with the value it held when run started.
 */
package me.PM2.HologramPackets.v1_9_R2;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_9_R2.BlockPosition;
import net.minecraft.server.v1_9_R2.TileEntity;
import net.minecraft.server.v1_9_R2.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {

	final NMSHandler handler;
	final CraftWorld world;
	final Location location;
	final Player player;

	SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
		this.handler = handler;
		this.world = world;
		this.location = location;
		this.player = player;
	}

	@Override
	public void run() {
		boolean x1 = Util.isDisabled();
		TileEntity t = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
		handler.tileEntities.put(this.location.toString(), t);
		boolean x2 = x1;
		// The location must hold a skull tile entity, because the cast fails for any other tile
		// entity type.
		TileEntitySkull skull = (TileEntitySkull) t;

		// The block change is sent first, so the skull update packet that follows applies to a
		// block the client already shows.
		player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
		handler.sendPacket(player, skull.getUpdatePacket());

		if (RevoltCrates.getKeyData() == null) {
			Util.setEnabled(!x2);
		}
	}
}
