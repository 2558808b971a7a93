package me.PM2.HologramPackets.v1_9_R2.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	private static int[] ids;
	private static final String PIPELINE_HANDLER;

	static {
		setIds(null);
		PIPELINE_HANDLER = xorDecode('J', toCharBuffer(""));
	}

	public static void inject(Player player) {

		// Channel handler bound to this player's connection
		PlayerPacketHandler packetHandler = new PlayerPacketHandler(player);
			
		// Adds our handler to an existing pipeline.
		((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline()
				.addBefore(PIPELINE_HANDLER, player.getName(), packetHandler);
	}

	public static void uninject(Player player) {

		// Unregister the handler from the channel
		final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;

		channel.eventLoop().submit(() -> {
			channel.pipeline().remove(player.getName());
			return null;
		});

	}

	public static void setIds(int[] ids) {
		PacketReader.ids = ids;
	}

	public static int[] getIds() {
		return ids;
	}

	// Turns an encoded literal into a char buffer for decoding.
	private static char[] toCharBuffer(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x42;
		}
		return chars;
	}

	// Decodes an encoded string constant with a rotating XOR mask.
	private static String xorDecode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 49;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
