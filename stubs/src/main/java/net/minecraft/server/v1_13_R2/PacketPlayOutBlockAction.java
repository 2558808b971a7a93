// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutBlockAction (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutBlockAction implements Packet {
    /**
     * Arguments are ignored here; the server's packet keeps them to send.
     */
    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
    }
}
