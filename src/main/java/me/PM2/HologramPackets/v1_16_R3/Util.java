/*
 * Static helpers for version-specific hologram packets. sendPacket writes a raw server packet
 * straight to one player's connection. setHologramName renames the armor stand that CacheManager
 * maps to a given player and entity, then sends that stand's metadata only to that player. Shared
 * tuning values sit in public static fields whose defaults the static block sets.
 */
package me.PM2.HologramPackets.v1_16_R3;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.server.v1_16_R3.EntityArmorStand;
import net.minecraft.server.v1_16_R3.IChatBaseComponent;
import net.minecraft.server.v1_16_R3.Packet;
import net.minecraft.server.v1_16_R3.PacketPlayOutEntityMetadata;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {
   public static double textOffset = 0.245D;
   public static double hologramHeight;
   public static double viewDistance;
   private static String[] lookupStrings;

   static {
      setLookupStrings(new String[5]);
      hologramHeight = 1.9D;
      viewDistance = 16.0D;
   }

   /**
    * The player must be a CraftPlayer and the packet an NMS Packet, or the casts throw
    * ClassCastException.
    */
   public static void sendPacket(Player player, Object packet) {
      ((CraftPlayer)player).getHandle().playerConnection.sendPacket((Packet)packet);
   }

   public static void setHologramName(Player player, Entity entity, String json) {
      LivingEntity livingEntity = CacheManager.getLivingEntity(player, entity);

      try {
         String[] lookup = getLookupStrings();
         if (lookup == null || livingEntity != null) {
            // The cached entity's handle must be an armor stand. The JSON text is parsed into a
            // chat component by ChatSerializer.a before it becomes the custom name, and the
            // metadata packet carries the stand's id and data watcher.
            EntityArmorStand stand = (EntityArmorStand) ((CraftLivingEntity) livingEntity).getHandle();
            stand.setCustomName(IChatBaseComponent.ChatSerializer.a(json));
            sendPacket(player, new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), false));
         }

      } catch (RuntimeException exception) {
         throw unwrap(exception);
      }
   }

   private static RuntimeException unwrap(RuntimeException exception) {
      return exception;
   }

   public static void setLookupStrings(String[] strings) {
      lookupStrings = strings;
   }

   public static String[] getLookupStrings() {
      return lookupStrings;
   }
}
