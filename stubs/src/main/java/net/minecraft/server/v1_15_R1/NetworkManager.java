// Stand-in for the server's net.minecraft.server.v1_15_R1.NetworkManager (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
