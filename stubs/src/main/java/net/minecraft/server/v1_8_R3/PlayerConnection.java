// Stand-in for the server's net.minecraft.server.v1_8_R3.PlayerConnection (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
    public NetworkManager networkManager;

    // The server writes the packet to the player's channel; the stand-in has no client.
    public void sendPacket(Packet packet) {
    }
}
