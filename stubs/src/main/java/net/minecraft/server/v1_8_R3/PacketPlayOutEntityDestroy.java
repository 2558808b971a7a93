// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.ids = ids;
    }
}
