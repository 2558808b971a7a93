/*
 * Adds a per-player Netty handler to each player's connection pipeline and removes it again, and
 * holds a static crate cache array. The name of the pipeline entry that handlers go before is
 * computed once in the static initializer. Each handler is registered under the player's name, so
 * injectPlayer and uninjectPlayer must see the same name.
 */
package me.PM2.HologramPackets.v1_12_R1.connection;

import io.netty.channel.Channel;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
	private static RevoltCrates[] crateCache;
  static {
	  setCrateCache((RevoltCrates[])null);
	  handlerName = decodeString(30, toXorChars(""));
  }
	
	private static final String handlerName;
	
	public static void injectPlayer(Player player) {
		PlayerPacketHandler handle = new PlayerPacketHandler(player);
		Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
		// Netty rejects a duplicate name in one pipeline, so injecting the same player twice
		// without uninjecting throws.
		channel.pipeline().addBefore(handlerName, player.getName(), handle);
  }
	
	public static void uninjectPlayer(Player player) {
		Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
		// Removal is submitted to the channel's event loop so it runs on the thread that owns the
		// pipeline; the returned future is not awaited.
		channel.eventLoop().submit(() -> {
		  channel.pipeline().remove(player.getName());
		  return null;
		});
  }

	/**
	 * Stores the array reference as given; getCrateCache hands back that same array.
	 */
	public static void setCrateCache(RevoltCrates[] cache) {
	  crateCache = cache;
  }
	
	public static RevoltCrates[] getCrateCache() {
    return crateCache;
  }
	
	
	// XOR-decodes a string with a key that depends on the character position
	private static String decodeString(final int key, char[] enc) {
		final int length = enc.length;
		for (int i = 0; length > i; ++i) {
		  final char[] chars = enc;
		  final int index = i;
		  int c = 0;
		  switch (i % 7) {
			  case 0:
				  c = 72;
				  break;
			  case 1:
				  c = 57;
				  break;
			  case 2:
				  c = 42;
				  break;
			  case 3:
				  c = 50;
				  break;
			  case 4:
				  c = 44;
				  break;
			  case 5:
				  c = 111;
				  break;
			  default:
				  c = 62;
		  }
		  enc[index] = (char)(chars[index] ^ key ^ c);
		}
		return new String(enc).intern();
	}

	/**
	 * Returns the string's characters, XORing the first one with '>' when there are fewer than
	 * two.
	 */
	private static char[] toXorChars(String string) {
		final char[] charArray = string.toCharArray();
		if (charArray.length < 2) {
		  final int first = 0;
		  charArray[first] ^= '>';
		}
		return charArray;
	}
}
