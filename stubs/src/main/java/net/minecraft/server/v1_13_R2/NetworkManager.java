// Stand-in for the server's net.minecraft.server.v1_13_R2.NetworkManager (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
