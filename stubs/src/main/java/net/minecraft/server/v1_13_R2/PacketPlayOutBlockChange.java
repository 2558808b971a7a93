// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutBlockChange (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutBlockChange implements Packet {
    /**
     * Reads nothing here; the server takes the block at the position.
     */
    public PacketPlayOutBlockChange(IBlockAccess world, BlockPosition position) {
    }
}
