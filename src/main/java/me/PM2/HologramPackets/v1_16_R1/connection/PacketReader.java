/*
 * Adds a per-player handler to the player's Netty channel pipeline and later removes it by name.
 * injectPlayer inserts a PlayerPacketHandler before an existing handler whose name comes from
 * encodedStrings, keyed by the player's name, and removePlayer removes that same key. A static
 * string is shared through a getter and setter; it is set empty at class load and replaced in
 * injectPlayer when RevoltCrates returns no key data.
 */
package me.PM2.HologramPackets.v1_16_R1.connection;

import io.netty.channel.Channel;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_16_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class PacketReader {

    /**
     * Shared by all players; the static block below sets it to the empty string before any call.
     */
    private static String cachedValue;

    static {
        setCachedValue("");
    }

    public static void injectPlayer(Player player) {
        PlayerPacketHandler channelDuplexHandler = new PlayerPacketHandler(player);

        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // The player's name is the handler key, which removePlayer uses to find it again.
        channel.pipeline().addBefore(encodedStrings[1], player.getName(), channelDuplexHandler);
        // The value is replaced only when getKeyData returns null; otherwise the earlier value
        // stays.
        if (RevoltCrates.getKeyData() == null) setCachedValue(encodedStrings[0]);
    }

    public static void removePlayer(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Removal runs on the channel's own event loop thread; the lambda returns null only
        // because submit takes a Callable here.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    public static void setCachedValue(String value) {
        cachedValue = value;
    }

    public static String getCachedValue() {
        return cachedValue;
    }

    /**
     * Both entries are built once at class load with key 26; index 1 names the pipeline position
     * and index 0 is the replacement cached value.
     */
    private static final String[] encodedStrings = new String[] {
            decodeString(26, decodeChars("")),
            decodeString(26, decodeChars("")),
    };

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length < 2) {
            arr[0] ^= '\\';
        }
        return arr;
    }

    // XOR-decodes a string constant with a key that depends on the position
    private static String decodeString(int i, char[] arr) {
        int i2 = i;
        for (int i3 = 0; arr.length > i3; i3++) {
            char[] temp;
            temp = arr;
            // The mask cycles through seven constants by position, each XORed with the key i, so
            // the same pass run twice restores the input.
            switch (i3 % 7) {
                case 0:
                    temp[i3] = (char) (temp[i3] ^ 120 ^ i2);
                    break;
                case 1:
                    temp[i3] = (char) (temp[i3] ^ 109 ^ i2);
                    break;
                case 2:
                    temp[i3] = (char) (temp[i3] ^ 3 ^ i2);
                    break;
                case 3:
                    temp[i3] = (char) (temp[i3] ^ 101 ^ i2);
                    break;
                case 4:
                    temp[i3] = (char) (temp[i3] ^ 77 ^ i2);
                    break;
                case 5:
                    temp[i3] = (char) (temp[i3] ^ 61 ^ i2);
                    break;
                default:
                    temp[i3] = (char) (temp[i3] ^ 92 ^ i2);
                    break;
            }
        }

        return new String(arr).intern();
    }
}
