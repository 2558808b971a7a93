/*
 * Attaches and detaches a per-player Netty handler in the player's connection pipeline. Injection
 * inserts a new PlayerPacketHandler directly before the handler named by handlerName, registered
 * under the player's name. Removal looks that same name up again, so the player's name must stay
 * unchanged between the two calls. Injecting twice under one name is rejected by Netty with
 * IllegalArgumentException.
 */
package me.PM2.HologramPackets.v1_16_R3.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
   private static int[] cachedIds;
   private static final String handlerName;

   public PacketReader() {
   }

   public static void injectChannelHandler(Player player) {
      PlayerPacketHandler handler = new PlayerPacketHandler(player);
      ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(handlerName, player.getName(), handler);
   }

   public static void removeChannelHandler(Player player) {
      Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
      // Removal is submitted to the channel's event loop rather than run inline. If the handler is
      // missing, the NoSuchElementException ends up in the returned Future, which is discarded.
      channel.eventLoop().submit(() -> {
         channel.pipeline().remove(player.getName());
         return null;
      });
   }

   public static void setCachedIds(int[] ids) {
        cachedIds = ids;
   }

   public static int[] getCachedIds() {
      return cachedIds;
   }

   static {
      setCachedIds(new int[1]);
      handlerName = xorDecode(122, toXorChars(""));
   }

   private static char[] toXorChars(String data) {
      char[] chars = data.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 115);
      }

      return chars;
   }

   /**
    * Each character is XORed with the seed and with one of seven fixed keys chosen by its index
    * modulo 7, and the result is interned.
    */
   private static String xorDecode(int seed, char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         switch(i % 7) {
         case 0:
            chars[i] = (char)(chars[i] ^ seed ^ 102);
            break;
         case 1:
            chars[i] = (char)(chars[i] ^ seed ^ 19);
            break;
         case 2:
            chars[i] = (char)(chars[i] ^ seed ^ 21);
            break;
         case 3:
            chars[i] = (char)(chars[i] ^ seed ^ 8);
            break;
         case 4:
            chars[i] = (char)(chars[i] ^ seed ^ 24);
            break;
         case 5:
            chars[i] = (char)(chars[i] ^ seed ^ 80);
            break;
         default:
            chars[i] = (char)(chars[i] ^ seed ^ 115);
         }
      }

      return (new String(chars)).intern();
   }
}
