// Stand-in for the server's net.minecraft.server.v1_9_R2.PacketPlayOutSpawnEntityLiving (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public class PacketPlayOutSpawnEntityLiving implements Packet<Object> {
    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
    }
}
