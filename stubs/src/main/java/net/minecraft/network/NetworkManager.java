// Stand-in for the server's net.minecraft.network.NetworkManager (1.17/1.18 server, Spigot names): only the field this plug-in reads (k = the player's netty channel).
package net.minecraft.network;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel k;
}
