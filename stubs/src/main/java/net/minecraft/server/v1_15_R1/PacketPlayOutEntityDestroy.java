// Stand-in for the server's net.minecraft.server.v1_15_R1.PacketPlayOutEntityDestroy (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityDestroy implements Packet {
    public PacketPlayOutEntityDestroy(int... ids) {
    }
}
