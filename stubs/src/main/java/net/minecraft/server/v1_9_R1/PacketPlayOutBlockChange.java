// Stand-in for the server's net.minecraft.server.v1_9_R1.PacketPlayOutBlockChange (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutBlockChange implements Packet<Object> {
    public PacketPlayOutBlockChange(World world, BlockPosition position) {
    }
}
