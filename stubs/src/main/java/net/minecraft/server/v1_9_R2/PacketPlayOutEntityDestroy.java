// Stand-in for the server's net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
    public PacketPlayOutEntityDestroy(int... ids) {
    }
}
