// Stand-in for the server's net.minecraft.server.v1_8_R3.TileEntity (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public abstract class TileEntity {
    // The server builds the packet from the block's data; the stand-in has none.
    public Packet getUpdatePacket() {
        return null;
    }
}
