// Stand-in for the server's net.minecraft.server.v1_15_R1.PlayerConnection (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

public class PlayerConnection {
    public NetworkManager networkManager;

    /**
     * Sends nothing here; the server queues the packet for the client.
     */
    public void sendPacket(Packet<?> packet) {
    }
}
