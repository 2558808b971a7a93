/*
 * Scheduled task that refreshes one skull block for one player. It reads the server-side tile
 * entity at the stored location and records it in the handler's tileEntities map, keyed by the
 * location's string form. It then sends the player the block's real data, followed by the skull's
 * own update packet. World, location, player and handler are fixed at construction, so each
 * instance serves one block and one viewer.
 */
package me.PM2.HologramPackets.v1_16_R3;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.TileEntity;
import net.minecraft.server.v1_16_R3.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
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

   public void run() {
      String[] lookupStrings;
      sendUpdate: {
         lookupStrings = Util.getLookupStrings();
         // The position is built from the location's double coordinates. A non-skull tile entity
         // makes the cast below throw ClassCastException outside the try, after the map entry has
         // already been written.
         TileEntity tileEntity = this.world.getHandle().getTileEntity(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
         this.handler.tileEntities.put(this.location.toString(), tileEntity);
         TileEntitySkull skull = (TileEntitySkull)tileEntity;

         try {
            // Restore the real block for the player, then resend the skull's tile data
            this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
            this.handler.sendPacket(this.player, skull.getUpdatePacket());
            if (RevoltCrates.getKeyData() != null) {
               break sendUpdate;
            }

            lookupStrings = new String[4];
         } catch (RuntimeException exception) {
            throw unwrap(exception);
         }

         Util.setLookupStrings(lookupStrings);
      }

   }

   private static RuntimeException unwrap(RuntimeException exception) {
      return exception;
   }
}
