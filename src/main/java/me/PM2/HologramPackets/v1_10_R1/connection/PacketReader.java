/*
 * Inserts and removes a per-player PlayerPacketHandler in the player's Netty channel pipeline.
 * inject places it just before the handler named by handlerName, which is computed once at class
 * load, and registers it under the player's name. eject later removes it by that same name, so
 * both calls rely on the name staying the same. A static int array is also kept and exposed
 * through a getter and setter.
 */
package me.PM2.HologramPackets.v1_10_R1.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader
{
    private static int[] guard;
    private static final String handlerName;
    
    /**
     * Netty rejects a duplicate handler name, so a second inject for the same player without an
     * eject throws.
     */
    public static void inject(final Player player) {
        final PlayerPacketHandler handler = new PlayerPacketHandler(player);
        ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(PacketReader.handlerName, player.getName(), handler);
    }
    
    public static void eject(final Player player) {
        final Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        // The removal runs on the channel's event loop, and its future is not awaited, so the
        // handler can outlast the return of eject.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }
    
    /**
     * The given array itself is stored, not a copy.
     */
    public static void setGuard(final int[] g) {
        PacketReader.guard = g;
    }
    
    public static int[] getGuard() {
        return PacketReader.guard;
    }
    
    private static char[] toXorChars(final String string) {
        final char[] chars = string.toCharArray();
        // Only strings shorter than two characters get their first character flipped; longer ones
        // pass through unchanged.
        if (chars.length < 2) {
            final char[] array = chars;
            final int n = 0;
            array[n] ^= '|';
        }
        return chars;
    }
    
    // Removes the position-dependent XOR mask from an embedded string.
    private static String xorDecode(final int key, final char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            final int mask;
            // The mask cycles every seven characters: index 8 gives 8 % 7 = 1, mask 40, and with
            // key 26 the XOR value is 26 ^ 40 = 50.
            switch (i % 7) {
                case 0: {
                    mask = 121;
                    break;
                }
                case 1: {
                    mask = 40;
                    break;
                }
                case 2: {
                    mask = 88;
                    break;
                }
                case 3: {
                    mask = 110;
                    break;
                }
                case 4: {
                    mask = 61;
                    break;
                }
                case 5: {
                    mask = 19;
                    break;
                }
                default: {
                    mask = 124;
                    break;
                }
            }
            chars[i] ^= (char)(key ^ mask);
        }
        // The array is changed in place before the string is built and interned.
        return new String(chars).intern();
    }
    
    static {
        PacketReader.guard = new int[4];
        handlerName = xorDecode(26, toXorChars(""));
    }
}
