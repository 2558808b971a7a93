/*
 * Adds a per-player Netty handler to the player's connection pipeline, named after the player,
 * ahead of the handler named pipelineName, and later removes it by the same name.
 */
package me.PM2.HologramPackets.v1_13_R1.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_13_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
	private static final String pipelineName;
	private static int counter;

	public static void inject(final Player player) {
		PlayerPacketHandler handler = new PlayerPacketHandler(player);
		((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline()
				.addBefore(pipelineName, player.getName(), handler);
	}

	public static void uninject(Player player) {
		Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
		// The removal is handed to the channel's event loop, so it runs on that channel's own
		// thread.
		channel.eventLoop().submit(() -> channel.pipeline().remove(player.getName()));
	}

	public static void setCounter(int value) {
		counter = value;
	}

	public static int getCounter() {
		return counter;
	}

	public static int getStatusCode() {
		// The counter starts at 72, so this returns 0 until the counter is set to 0, after which
		// it returns 85.
		return getCounter() != 0 ? 0 : 85;
	}

	// XOR-decodes a packed constant string with the given key
	private static String decodeString(int key, char[] chars) {
		int length = chars.length;

		for(int index = 0; length > index; ++index) {
			chars[index] ^= key ^ new char[]{'n', 'F', '\u0019', '@', 'o', '$', 'j'}[index % 7];
		}

		return (new String(chars)).intern();
	}

	private static char[] xorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			// Input of a single character gets an extra XOR with 106 before decoding.
			chars[0] = (char)(chars[0] ^ 106);
		}

		return chars;
	}

	static {
		setCounter(72);
		pipelineName = decodeString(91, xorChars(""));
	}
}
