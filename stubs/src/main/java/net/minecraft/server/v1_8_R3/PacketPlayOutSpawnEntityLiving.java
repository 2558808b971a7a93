// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntityLiving implements Packet {
    private final int id;

    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.id = entity.getId();
    }
}
