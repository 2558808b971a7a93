/*
 * Static holder for hologram layout values and a shared integer mode. It also has helpers that
 * rename a player's cached armor stand and push an entity-metadata packet directly to that
 * player's connection. getBaseValue derives a number from the mode, and setHologramName and
 * SkullUpdateTask both read it.
 */
package me.PM2.HologramPackets.v1_18_R1;

import me.PM2.HologramPackets.Main.cache.CacheManager;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.v1_18_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class Util {

   public static double hologramSpacing;
   public static double hologramHeight;
   public static double viewRange;
   private static int mode;


   public static void setMode(int value) {
      mode = value;
   }

   public static int getMode() {
      return mode;
   }

   static {
      hologramSpacing = 0.245D;
      // Mode starts at 14, so getBaseValue returns 0 until something sets the mode to exactly 0.
      setMode(14);
      hologramHeight = 1.9D;
      viewRange = 16.0D;
   }

   public static void setHologramName(Player player, Entity entity, String json) {
      LivingEntity livingEntity = CacheManager.getLivingEntity(player, entity);
      int baseValue = getBaseValue();
      if(baseValue == 0 && livingEntity == null) {
         return;
      }

      // The cached living entity is treated as an armor stand, and its handle gets the name parsed
      // from the JSON text.
      EntityArmorStand stand = (EntityArmorStand)((CraftLivingEntity)livingEntity).getHandle();
      stand.a(IChatBaseComponent.ChatSerializer.a(json));
      // The packet goes to this player alone, so only they see the new name.
      sendPacket(player, new PacketPlayOutEntityMetadata(stand.ae(), stand.ai(), false));
   }

   /**
    * Yields 49 only when the mode is exactly 0, and 0 for every other mode, including the initial
    * 14.
    */
   public static int getBaseValue() {
      int currentMode = getMode();

      try {
         if(currentMode == 0) {
            byte value = 49;
            return value;
         }

         return 0;
      } catch (RuntimeException e) {
         throw passThrough(e);
      }
   }

   public static void sendPacket(Player player, Object packet) {
      ((CraftPlayer)player).getHandle().b.a((Packet)packet);
   }

   private static RuntimeException passThrough(RuntimeException e) {
      return e;
   }
}
