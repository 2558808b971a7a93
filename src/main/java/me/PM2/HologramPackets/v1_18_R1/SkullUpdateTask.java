/*
 * Scheduled task that looks up the block entity at a location, caches it in the handler's skull
 * map under the location's string form, and resends that block to one player. It then hands the
 * result of the skull's f() call to the handler. It reads and may change the shared mode in Util,
 * so what it does depends on that value at run time.
 */
package me.PM2.HologramPackets.v1_18_R1;

import me.PM2.revoltCrates.RevoltCrates;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;
import net.minecraft.world.level.block.entity.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_18_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class SkullUpdateTask extends BukkitRunnable {

   final CraftWorld world;
   final Location location;
   final Player player;
   final NMSHandler handler;

   @Override
   public void run() {
      int baseValue = Util.getBaseValue();
      TileEntity tileEntity = this.world.getHandle().c_(new BlockPosition(this.location.getX(), this.location.getY(), this.location.getZ()));
      this.handler.skulls.put(this.location.toString(), tileEntity);
      // The cast expects a skull at this location, and the cache entry above is already written
      // before the cast runs.
      TileEntitySkull skull = (TileEntitySkull)tileEntity;

      try {
         this.player.sendBlockChange(this.location, this.location.getBlock().getBlockData());
         this.handler.updateSkull(this.player, skull.f());
         // With no key data, the mode becomes baseValue plus one: a mode of 0 gives base 49, so
         // mode becomes 50; any other mode gives base 0 and mode 1.
         if (RevoltCrates.getKeyData() == null) {
            Util.setMode(baseValue + 1);
         }

      } catch (RuntimeException e) {
         throw passThrough(e);
      }
   }

   private static RuntimeException passThrough(RuntimeException e) {
      return e;
   }

   SkullUpdateTask(NMSHandler handler, CraftWorld world, Location location, Player player) {
      super();
      this.handler = handler;
      this.world = world;
      this.location = location;
      this.player = player;
   }
}
