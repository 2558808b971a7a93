// Stand-in for the server's net.minecraft.server.v1_11_R1.TileEntity (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_11_R1;

public abstract class TileEntity {
    public Packet<?> getUpdatePacket() {
        return null;
    }
}
