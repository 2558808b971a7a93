// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBlockChange implements Packet {
    private final BlockPosition position;

    // The server reads the block's state from the world here.
    public PacketPlayOutBlockChange(World world, BlockPosition position) {
        this.position = position;
    }
}
