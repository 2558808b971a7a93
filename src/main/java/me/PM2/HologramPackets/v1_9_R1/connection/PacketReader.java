/*
 * Hooks a per-player PlayerPacketHandler into the player's netty pipeline, named after the player
 * and placed ahead of a fixed anchor handler, and removes it again by that name. A static counter
 * tracks state, and each inject made while key data is missing raises it.
 */
package me.PM2.HologramPackets.v1_9_R1.connection;

import io.netty.channel.Channel;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

	private static int state = 0;
	private static final String pipelineAnchor;

	static {
		state = 0;
		pipelineAnchor = decodeString(9, toXorChars(""));
	}

	// Adds a handler named after the player to the player's netty pipeline.
	public static void inject(final Player player) {
		final PlayerPacketHandler handler = new PlayerPacketHandler(player);
		final int currentState = getState();
		final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
		// Netty rejects a second handler with the same name, so a player must be ejected before
		// being injected again.
		channel.pipeline().addBefore(PacketReader.pipelineAnchor, player.getName(), handler);
		// Missing key data moves the reader out of its normal state.
		if (RevoltCrates.getKeyData() == null) {
			setState(currentState + 1);
		}
	}

	public static void eject(final Player player) {
		final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
		// Removal is queued on the channel's event loop, the thread that owns the pipeline; the
		// null return only satisfies submit's Callable.
		channel.eventLoop().submit(() -> {
			channel.pipeline().remove(player.getName());
			return null;
		});
	}

	public static void setState(final int n) {
		PacketReader.state = n;
	}

	public static int getState() {
		return PacketReader.state;
	}

	// Non-zero while the reader is in its normal state.
	public static int getStateCode() {
		// Example: state 0 returns 22, and after one keyless inject, state 1 returns 0.
		if (getState() == 0) {
			return 22;
		}
		return 0;
	}

	private static char[] toXorChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length < 2) {
			charArray[0] ^= 0x48;
		}
		return charArray;
	}

	// Decodes an encoded string constant.
	private static String decodeString(final int n, final char[] array) {
		final int length = array.length;
		final char[] chars = array;
		final int key = n;
		int index = 0;
		while (length > index) {
			// The XOR mask repeats every seven characters.
			chars[index] ^= key ^ ((index % 7 == 0) ? 37 : ((index % 7 == 1) ? 93 : ((index % 7 == 2) ? 15 : ((index % 7 == 3) ? 58 : ((index % 7 == 4) ? 53 : ((index % 7 == 5) ? 29 : 72))))));
			++index;
		}
		return new String(chars).intern();
	}
}
