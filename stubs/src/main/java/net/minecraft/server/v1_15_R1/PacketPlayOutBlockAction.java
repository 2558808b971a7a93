// Stand-in for the server's net.minecraft.server.v1_15_R1.PacketPlayOutBlockAction (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutBlockAction implements Packet {
    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
    }
}
