/*
 * Inserts a PlayerPacketHandler into a player's Netty channel pipeline and takes it out again. It
 * also holds a static string array that the package's reward and cleanup tasks read to pick their
 * branches. inject registers the handler under the player's name, and uninject removes the
 * pipeline entry by that same name, so the two must be paired per player name.
 */
package me.PM2.HologramPackets.v1_8_R3.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
  // Starts out null and is consulted by the tasks of this package
  private static String[] strings;
  
  /**
   * Name of the existing pipeline entry that each new per-player handler is placed in front of; it
   * is set once in the static initializer.
   */
  private static final String handlerName;

  static {
    setStrings((String[]) null);
    handlerName = decode(47, toChars(""));
  }
  
  public static void inject(Player player) {
    PlayerPacketHandler channelDuplexHandler = new PlayerPacketHandler(player);
    ChannelPipeline pipeline = (((CraftPlayer)player).getHandle()).playerConnection.networkManager.channel.pipeline();
    // Netty requires unique handler names in a pipeline, so injecting twice for the same player
    // name, without an uninject between, fails here.
    pipeline.addBefore(handlerName, player.getName(), channelDuplexHandler);
  }
  
  public static void uninject(Player player) {
    Channel channel = (((CraftPlayer)player).getHandle()).playerConnection.networkManager.channel;
    // The removal is submitted to the channel's own event loop, so the pipeline is changed on the
    // thread that owns it rather than on the calling thread.
    channel.eventLoop().submit(() -> {
          channel.pipeline().remove(player.getName());
          return null;
        });
  }
  
  public static void setStrings(String[] strings) {
    PacketReader.strings = strings;
  }
  
  public static String[] getStrings() {
    return strings;
  }

  private static char[] toChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0xB;
    }
    return chars;
  }

  // Decodes an obfuscated string constant in place
  private static String decode(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 109;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 10;
          break;
        case 3:
          mask = 5;
          break;
        case 4:
          mask = 35;
          break;
        case 5:
          mask = 11;
          break;
        default:
          mask = 11;
          break;
      }
      // Each character is XORed with the key combined with one of seven masks, chosen by its
      // position modulo 7; positions 5 and 6 share a mask.
      chars[i] = (char) (chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
