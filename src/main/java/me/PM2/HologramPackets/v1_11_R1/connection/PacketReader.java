/*
 * Attaches and detaches a per-player Netty handler on the player's connection channel.
 * injectChannel inserts a new PlayerPacketHandler before a fixed handler name and registers it
 * under the player's name. removeChannel later removes that entry by the same name on the
 * channel's event loop. The fixed name is built once, at class load, by the two private char
 * helpers.
 */
package me.PM2.HologramPackets.v1_11_R1.connection;

import io.netty.channel.Channel;

import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    private static int[] buffer = new int[4];
    private static final String handlerName = decodeString(39, toXorChars(""));

    public static void injectChannel(Player player) {
        PlayerPacketHandler handler = new PlayerPacketHandler(player);

        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        Channel channel = connection.networkManager.channel;
        // The player's name is the pipeline key, so removal must use the same name, and injecting
        // twice for one player makes Netty reject the duplicate name.
        channel.pipeline().addBefore(handlerName, player.getName(), handler);
    }

    public static void removeChannel(final Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // The removal runs as a task on the channel's event loop, so it is ordered with the
        // channel's own pipeline work. The returned Future is not awaited, so the handler may
        // still be present when this method returns.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    /**
     * Replaces the shared array; getBuffer returns this same reference.
     */
    public static void setBuffer(int[] buffer) {
        PacketReader.buffer = buffer;
    }

    public static int[] getBuffer() {
        return buffer;
    }

    /**
     * Only arrays shorter than two chars get their first char XORed with 57; longer input is
     * returned unchanged.
     */
    private static char[] toXorChars(String local) {
        char[] decodedArray = local.toCharArray();
        if (decodedArray.length < 2) {
            decodedArray[0] = (char)(decodedArray[0] ^ 57);
        }
        return decodedArray;
    }

    /**
     * Each char is XORed with key i and with one of seven fixed values picked by its index modulo
     * 7, so the pattern repeats every seven chars. The input array is changed in place, and the
     * result is interned.
     */
    private static String decodeString(int i, char[] chars) {
        for (int j = 0, length = chars.length; j < length; j++) {
            chars[j] = (char)(chars[j] ^ i ^ switch (j % 7) {
                case 0 -> 101;
                case 1 -> 66;
                case 2 -> 31;
                case 3 -> 112;
                case 4 -> 48;
                case 5 -> 41;
                default -> 57;
            });
        }
        final String result = new String(chars);
        return result.intern();
    }
}
