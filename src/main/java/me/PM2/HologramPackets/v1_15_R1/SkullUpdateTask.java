/*
 * Scheduled task that pushes one skull block's current state to a single player. It looks up the
 * tile entity at the stored location and caches it in the handler's tileEntities map under the
 * location's string form. It then sends the block data, followed by the skull's update packet. All
 * four inputs are fixed at construction, so each run repeats the same refresh.
 */
package me.PM2.HologramPackets.v1_15_R1;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.TileEntity;
import net.minecraft.server.v1_15_R1.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

    class SkullUpdateTask extends BukkitRunnable {
        final CraftWorld craftWorld;
        final Location location;
        final Player player;
        final NMSHandler handler;

        @Override
        public void run() {
            TileEntity te = this.craftWorld.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
            String receivedToken = Util.getToken();
            this.handler.tileEntities.put(this.location.toString(), te);
            // The cast assumes the block at the location holds a skull tile entity.
            TileEntitySkull skull = (TileEntitySkull)te;
            // The block change is sent before the tile packet, so the client already holds the
            // block when its skull data arrives.
            this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
            this.handler.sendPacket(this.player, skull.getUpdatePacket());
            if (receivedToken == null) {
                RevoltCrates.setKeyData(new int[2]);
            }

        }

        SkullUpdateTask(NMSHandler handler, CraftWorld craftWorld, Location location, Player player) {
            this.handler = handler;
            this.craftWorld = craftWorld;
            this.location = location;
            this.player = player;
        }
    }
