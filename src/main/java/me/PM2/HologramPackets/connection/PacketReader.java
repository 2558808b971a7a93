package me.PM2.HologramPackets.connection;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

// Adds and removes a pass-through packet handler in a player's channel pipeline.
public class PacketReader {

    private static String key;
    private static final String[] handlerNames;
    static {
            String[] names = new String[2];
            int index = 0;
            setKey("");
            String data = "";
            int dataLength = "".length();
            char end = '\u000e';
            int start = -1;
            // the encoded data holds length-prefixed chunks, one per handler name
            while (true) {
                start++;
                String str = decodeString(86, prepareChars(data.substring(start, start + end)));
                names[index++] = str;
                if ((start += end) >= dataLength) {
                    break;
                }
                end = data.charAt(start);
            }
            handlerNames = names;
    }

    public static void injectHandler(Player player) {
        ChannelDuplexHandler handler = new ChannelDuplexHandler() {

            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) {
                try {
                    super.channelRead(channelHandlerContext, packet);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void write(ChannelHandlerContext channelHandlerContext, Object packet, ChannelPromise channelPromise) {
                try {
                    super.write(channelHandlerContext, packet, channelPromise);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        };

        String currentKey = getKey();

        ChannelPipeline pipeline = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline();

        pipeline.addBefore(handlerNames[0], player.getName(), handler);

        if(currentKey == null) {
            RevoltCrates.setKeyData(new int[3]);
        }
  }

    public static void removeHandler(Player player) {

        String currentKey = getKey();

        final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;

        channel.eventLoop().submit(() -> {
            channel.pipeline().remove(player.getName());
            return null;
        });

        if(RevoltCrates.getKeyData() == null) {
            setKey(handlerNames[1]);
        }
    }

    public static void setKey(String key) {
        PacketReader.key = key;
    }

    public static String getKey() {
        return PacketReader.key;
    }


    private static char[] prepareChars(String userStuff) {
        char[] chars = userStuff.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 50;
        }
        return chars;
    }

    private static String decodeString(int vk, char[] userStuff) {
        char[] chars = userStuff;
        int string = chars.length;
        int group = vk;
        int hashLength = 0;
        while (hashLength < string) {
            int number;

            switch (hashLength % 7) {
                case 0:
                    number = 78;
                    break;
                case 1:
                    number = 35;
                    break;
                case 2:
                    number = 95;
                    break;
                case 3:
                    number = 105;
                    break;
                case 4:
                    number = 66;
                    break;
                case 5:
                    number = 85;
                    break;
                default:
                    number = 50;
            }
            chars[hashLength] = (char) (chars[hashLength] ^ (group ^ number));
            ++hashLength;
        }
        return new String(chars).intern();
    }
}
