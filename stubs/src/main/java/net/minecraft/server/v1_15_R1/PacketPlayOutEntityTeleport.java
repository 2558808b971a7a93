// Stand-in for the server's net.minecraft.server.v1_15_R1.PacketPlayOutEntityTeleport (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

public class PacketPlayOutEntityTeleport implements Packet {
    public PacketPlayOutEntityTeleport(Entity entity) {
    }
}
