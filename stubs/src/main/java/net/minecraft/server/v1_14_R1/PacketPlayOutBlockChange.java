// Stand-in for the server's net.minecraft.server.v1_14_R1.PacketPlayOutBlockChange (1.14 server): only the members this plug-in calls.
package net.minecraft.server.v1_14_R1;

public class PacketPlayOutBlockChange implements Packet {
    /**
     * Reads nothing here; the server takes the block at the position.
     */
    public PacketPlayOutBlockChange(IBlockAccess world, BlockPosition position) {
    }
}
