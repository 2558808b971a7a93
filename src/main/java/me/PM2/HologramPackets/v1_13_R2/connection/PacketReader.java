/*
 * Adds and removes a per-player Netty handler in the player's connection pipeline. The handler is
 * named after the player and is placed before a handler whose name is computed once at class load.
 * inject changes the pipeline on the calling thread, while uninject submits the removal to the
 * channel's event loop. The class also holds a static int array, guard, that starts as four zeros.
 */
package me.PM2.HologramPackets.v1_13_R2.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    /**
     * The name is built once by xorChars and then decryptString with key 122.
     */
    private static final String handlerName = PacketReader.decryptString(122, xorChars(""));

    // Adds the player's packet handler to the connection pipeline, keyed by the player's name.
    public static void inject(final Player player) {
        // A new handler is created on each call. Netty's addBefore rejects a duplicate name, so a
        // second inject for the same player name fails.
        PlayerPacketHandler handler = new PlayerPacketHandler(player);
        ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline()
                .addBefore(handlerName, player.getName(), handler);
    }
    
    public static void uninject(final Player player) {
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        // If no handler has the player's name, remove throws NoSuchElementException inside the
        // submitted future, not in the caller.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    private static int[] guard;

    /**
     * The array reference is stored as given, so the caller's later writes are visible through
     * getGuard.
     */
    public static void setGuard(int[] guard) {
        PacketReader.guard = guard;
    }

    public static int[] getGuard() {
        return guard;
    }

    static {
        PacketReader.setGuard(new int[4]);
    }

    /**
     * Only input shorter than two characters is changed: its first character is XORed with 0x18.
     * Longer input is returned as is.
     */
    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x18;
        }
        return chars;
    }

    /**
     * Each character is XORed with key XOR a mask chosen by index % 7. For example, index 8 gives
     * 8 % 7 = 1, mask 107, and with key 122 the XOR value is 122 ^ 107 = 17.
     */
    private static String decryptString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 116;
                    break;
                }
                case 1: {
                    mask = 107;
                    break;
                }
                case 2: {
                    mask = 17;
                    break;
                }
                case 3: {
                    mask = 12;
                    break;
                }
                case 4: {
                    mask = 53;
                    break;
                }
                case 5: {
                    mask = 113;
                    break;
                }
                default: {
                    mask = 24;
                    break;
                }
            }
            // XOR is its own inverse, so a second pass with the same key restores the input.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
