// Stand-in for the server's net.minecraft.server.network.PlayerConnection (1.17/1.18 server, Spigot names): only the members this plug-in uses (a = the connection, a(Packet) = send on 1.18).
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public class PlayerConnection {
    public NetworkManager a;

    // Sends the packet to the player; the stand-in has no client.
    public void a(Packet<?> packet) {
    }
}
