// Stand-in for the server's net.minecraft.server.v1_10_R1.PacketPlayOutBlockChange (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutBlockChange implements Packet<Object> {
    /**
     * Arguments are dropped here; the server's packet reads the block state.
     */
    public PacketPlayOutBlockChange(World world, BlockPosition position) {
    }
}
