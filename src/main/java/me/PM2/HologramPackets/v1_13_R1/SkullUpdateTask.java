/*
 * Looks up the block entity at one location in the world, stores it in the handler's tileEntities
 * map under the location's string form, and resends both the block and its skull data to a single
 * player.
 */
package me.PM2.HologramPackets.v1_13_R1;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_13_R1.BlockPosition;
import net.minecraft.server.v1_13_R1.TileEntity;
import net.minecraft.server.v1_13_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_13_R1.CraftWorld;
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
		TileEntity tileEntity = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
		int status = Util.getStatusCode();
		this.handler.tileEntities.put(this.location.toString(), tileEntity);
		// The cast expects a skull block entity, and it runs only after the map entry has already
		// been stored.
		TileEntitySkull skull = (TileEntitySkull) tileEntity;
		// The plain block state goes out first, and the skull's update packet follows it through
		// the handler.
		this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
		this.handler.sendPacket(this.player, skull.getUpdatePacket());
		// The status is 0 only when Util's guard has been set to a non-zero value, because its
		// static block starts the guard at 0.
		if (status == 0) {
			RevoltCrates.setKeyData(new int[2]);
		}
	}
}
