// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutSpawnEntityLiving (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutSpawnEntityLiving implements Packet {
    /**
     * Reads nothing here; the server copies the entity's id and position.
     */
    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
    }
}
