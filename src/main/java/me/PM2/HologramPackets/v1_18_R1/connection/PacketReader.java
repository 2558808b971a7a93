/*
 * Adds and removes a per-player Netty handler on the player's connection pipeline, with the
 * player's name as the handler name. inject places it before a pipeline entry whose name is built
 * once at class load. uninject removes it by the same name. The static strings array is replaced
 * when RevoltCrates reports no key data.
 */
package me.PM2.HologramPackets.v1_18_R1.connection;

import io.netty.channel.Channel;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

   private static String[] strings;
   private static final String handlerName;


   static {
      setStrings(new String[1]);
      handlerName = decodeString(5, toXorChars(""));
   }

   public static void inject(Player player) {
      PlayerPacketHandler handler = new PlayerPacketHandler(player);
      String[] current = getStrings();
      ((CraftPlayer)player).getHandle().b.a.k.pipeline().addBefore(handlerName, player.getName(), handler);

      try {
         if(RevoltCrates.getKeyData() == null) {
            setStrings(new String[5]);
         }

      } catch (RuntimeException e) {
         throw passThrough(e);
      }
   }

   public static void uninject(Player player) {
      Channel channel = ((CraftPlayer)player).getHandle().b.a.k;
      // Removal runs on the channel's own event loop, and the future is not awaited, so it may
      // finish after uninject returns.
      channel.eventLoop().submit(() -> {
         channel.pipeline().remove(player.getName());
         return null;
      });
   }

   public static void setStrings(String[] value) {
      strings = value;
   }

   public static String[] getStrings() {
      return strings;
   }

   private static RuntimeException passThrough(RuntimeException e) {
      return e;
   }

   /**
    * Each char is XORed with seed XOR a key picked by its index mod 7, so the key pattern repeats
    * every seven chars, and the result is interned.
    */
   private static String decodeString(int seed, char[] chars) {
      for(int index = 0; chars.length > index; ++index) {
         char current = chars[index];
         int key;

         switch(index % 7) {
            case 1:
               key = 100;
               break;
            case 2:
               key = 118;
               break;
            case 3:
               key = 113;
               break;
            case 4:
               key = 110;
               break;
            case 5:
               key = 11;
               break;
            case 6:
               key = 119;
               break;
            default:
               key = 41;
               break;
         }

         chars[index] = (char)(current ^ (char)(seed ^ key));
      }

      return (new String(chars)).intern();
   }
   
   /**
    * Only the first char is changed, and only for inputs shorter than two chars.
    */
   private static char[] toXorChars(String value) {
      char[] chars = value.toCharArray();
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 119);
      }

      return chars;
   }
}
