// Stand-in for the server's net.minecraft.server.v1_13_R1.PacketPlayOutSpawnEntityLiving (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

public class PacketPlayOutSpawnEntityLiving implements Packet {
    /**
     * Reads nothing here; the server copies the entity's id and position.
     */
    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
    }
}
