// Stand-in for the server's net.minecraft.server.v1_9_R1.PacketPlayOutBlockAction (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutBlockAction implements Packet<Object> {
    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int param) {
    }
}
