/*
 * Installs and removes a per-player Netty handler in each player's connection pipeline and keeps a
 * static enabled flag. injectPlayer adds a PlayerPacketHandler under the player's name, placed
 * before a handler whose name is decoded once at class load. removePlayer later removes the
 * handler by that same name, so names must stay unique per connected player. The flag starts true
 * and is read through isEnabled and its negation isDisabled.
 */
package me.PM2.HologramPackets.v1_15_R1.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelPipeline;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static boolean enabled = true;

    /**
     * Computed once when the class loads, before any injection.
     */
    private static final String injectBeforeHandler = decodeString(60, xorChars(""));

    public static void injectPlayer(final Player player) {
        PlayerPacketHandler channelDuplexHandler = new PlayerPacketHandler(player);
        boolean disabled = isDisabled();
        ChannelPipeline pipeline = (((CraftPlayer) player).getHandle()).playerConnection.networkManager.channel.pipeline();
        // The handler is registered under the player's name; Netty's addBefore rejects a name
        // already present in the pipeline.
        pipeline.addBefore(injectBeforeHandler, player.getName(), channelDuplexHandler);
        if (RevoltCrates.getKeyData() != null) {
            return;
        }
        // Reached only when the key data is null; the flag is reassigned from the value read
        // before injection.
        setEnabled(!disabled);
    }

    public static void removePlayer(final Player player) {
        Channel channel = (((CraftPlayer)player).getHandle()).playerConnection.networkManager.channel;
        // Removal is submitted to the channel's event loop so the pipeline changes on the
        // channel's own thread; the lambda returns null, so it runs as a Callable.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    // Single-character inputs get an extra XOR before decoding.
    private static char[] xorChars(String input) {
        char[] c = input.toCharArray();
        int ze = input.length() > 1?2:1;
        switch(ze) {
            case 1:
                c[0] = (char)(c[0] ^ 125);
            // Case 1 falls through to default, so both paths return the same array.
            default:
                return c;
        }
    }

    // XORs every character in place with the key and a seven-entry table.
	private static String decodeString(int ke, char[] cs) {
        // chars and cs are the same array, so the input is overwritten in place.
        char[] chars = cs;
        for (int i = 0; i < chars.length; i++) {
            switch(i % 7) {
                case 0:
                    chars[i] = (char) (cs[i] ^ (ke ^ 120));
                    break;
                case 1:
                    chars[i] = (char) (cs[i] ^ (ke ^ 69));
                    break;
                case 2:
                    chars[i] = (char) (cs[i] ^ (ke ^ 109));
                    break;
                case 4:
                    chars[i] = (char) (cs[i] ^ (ke ^ 25));
                    break;
                case 3:
                    chars[i] = (char) (cs[i] ^ (ke ^ 23));
                    break;
                case 5:
                    chars[i] = (char) (cs[i] ^ (ke ^ 113));
                    break;
                case 6:
                    chars[i] = (char) (cs[i] ^ (ke ^ 125));
                    break;
            }
        }

        // Interned so that equal decoded names share one instance.
        return new String(chars).intern();
    }
}
