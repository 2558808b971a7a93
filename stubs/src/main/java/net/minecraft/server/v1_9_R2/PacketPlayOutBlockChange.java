// Stand-in for the server's net.minecraft.server.v1_9_R2.PacketPlayOutBlockChange (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutBlockChange implements Packet<Object> {
    public PacketPlayOutBlockChange(World world, BlockPosition position) {
    }
}
