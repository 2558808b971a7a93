// Stand-in for the server's net.minecraft.server.v1_8_R3.NetworkManager (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
