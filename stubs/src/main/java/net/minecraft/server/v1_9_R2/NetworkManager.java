// Stand-in for the server's net.minecraft.server.v1_9_R2.NetworkManager (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel channel;
}
