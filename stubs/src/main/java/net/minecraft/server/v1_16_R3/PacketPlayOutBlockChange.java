// Stand-in for the server's net.minecraft.server.v1_16_R3.PacketPlayOutBlockChange (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutBlockChange implements Packet<Object> {
    public PacketPlayOutBlockChange(IBlockAccess world, BlockPosition position) {
    }
}
