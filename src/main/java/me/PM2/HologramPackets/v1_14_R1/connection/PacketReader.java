/*
 * Adds and removes a per-player Netty handler in the player's connection pipeline, so that
 * player's traffic passes through a PlayerPacketHandler. The handler is registered under the
 * player's name and placed before a base handler whose name is built once in the static
 * initializer. Removal looks the handler up by that same name. The class also holds a static int
 * array with a getter and setter, set to null when the class loads.
 */
package me.PM2.HologramPackets.v1_14_R1.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_14_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static int[] flags;
    private static final String BASE_HANDLER_NAME;

    static {
        setFlags(null);
        // The base handler name is built once and interned, and every injection reuses that
        // string.
        BASE_HANDLER_NAME = decodeString(39, toXorChars(""));
    }

    public static void injectPlayer(Player player) {
        // Injection changes the pipeline on the calling thread, and the player's name becomes the
        // handler's key.
        PlayerPacketHandler handler = new PlayerPacketHandler(player);
        ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline()
                .addBefore(BASE_HANDLER_NAME, player.getName(), handler);
    }

    public static void uninjectPlayer(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Removal is queued on the channel's own event loop instead of running on the calling
        // thread. It needs the same player name that was used at injection.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void setFlags(int[] flags) {
        PacketReader.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x16;
        }
        return chars;
    }

    // XOR-decodes the characters with the key and a 7-step rotating mask
    private static String decodeString(int key, char[] chars) {
        // The mask cycles by index modulo 7, so index 7 uses the same mask as index 0.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 113;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 55;
                    break;
                default:
                    mask = 22;
                    break;
            }
            // Characters change in place in the given array, and XOR with the same key and mask a
            // second time gives back the input character.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
