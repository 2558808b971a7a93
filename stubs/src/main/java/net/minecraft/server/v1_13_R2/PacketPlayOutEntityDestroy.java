// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutEntityDestroy (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutEntityDestroy implements Packet {
    /**
     * The ids are dropped here; the server's packet keeps them.
     */
    public PacketPlayOutEntityDestroy(int... ids) {
    }
}
