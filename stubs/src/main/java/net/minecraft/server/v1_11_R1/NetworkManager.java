// Stand-in for the server's net.minecraft.server.v1_11_R1.NetworkManager (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_11_R1;

import io.netty.channel.Channel;

public class NetworkManager {
    /**
     * Never assigned here, so null; the server sets the player's Netty channel.
     */
    public Channel channel;
}
