// Stand-in for the server's net.minecraft.server.v1_9_R1.PacketPlayOutSpawnEntity (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutSpawnEntity implements Packet<Object> {
    public PacketPlayOutSpawnEntity(Entity entity, int type) {
    }
}
