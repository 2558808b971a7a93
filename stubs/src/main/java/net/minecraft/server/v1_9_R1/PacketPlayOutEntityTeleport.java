// Stand-in for the server's net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutEntityTeleport implements Packet<Object> {
    public PacketPlayOutEntityTeleport(Entity entity) {
    }
}
