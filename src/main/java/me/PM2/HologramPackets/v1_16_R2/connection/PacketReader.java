/*
 * Inserts and removes a PlayerPacketHandler in each player's Netty channel pipeline, under the
 * player's name, so that player's packets pass through it. The handler goes before a pipeline
 * entry whose name decodeString builds once at class load. Removal is submitted to the channel's
 * event loop, so the pipeline change runs on the channel's own thread. counts is a static array
 * slot with a plain setter and getter.
 */
package me.PM2.HologramPackets.v1_16_R2.connection;

import io.netty.channel.Channel;

import org.bukkit.craftbukkit.v1_16_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {
    private static int[] counts = null;
    /**
     * Computed once when the class is initialized; addBefore needs this name to match an entry
     * already in the pipeline.
     */
    private static final String pipelineHandlerName = decodeString(67, toXorChars(""));

    public static void addPacketReader(Player player) {
        PlayerPacketHandler handler = new PlayerPacketHandler(player);
        Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        // The player's name is the handler's name, and removePacketReader removes it by that same
        // name; Netty rejects a second handler with the same name.
        channel.pipeline().addBefore(pipelineHandlerName, player.getName(), handler);
    }

    public static void removePacketReader(Player player) {
        Channel channel = ((CraftPlayer)player).getHandle().playerConnection.networkManager.channel;
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            // Returning null makes the lambda a Callable rather than a Runnable.
            return null;
        });
    }

    public static void setCounts(int[] newCounts) {
        counts = newCounts;
    }

    public static int[] getCounts() {
        int[] current = counts;
        return current;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only arrays shorter than two get their first char xored with 0x3b; longer arrays are
        // returned as given.
        if (chars.length < 2) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    // xor every char with the key and a mask that repeats every 7 chars
    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 96;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 80;
                    break;
                default:
                    mask = 59;
                    break;
            }
            // Each char is xored with key ^ mask, so running it twice with the same key restores
            // the input; for key 67 at i = 0, the char is xored with 67 ^ 41 = 106.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // intern returns the pooled instance of the resulting text.
        return new String(chars).intern();
    }
}
