// Stand-in for the server's net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
    /**
     * The ids are dropped here; the server's packet stores them.
     */
    public PacketPlayOutEntityDestroy(int... ids) {
    }
}
