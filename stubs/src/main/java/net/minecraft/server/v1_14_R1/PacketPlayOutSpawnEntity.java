// Stand-in for the server's net.minecraft.server.v1_14_R1.PacketPlayOutSpawnEntity (1.14 server): only the members this plug-in calls.
package net.minecraft.server.v1_14_R1;

public class PacketPlayOutSpawnEntity implements Packet {
    /**
     * Reads nothing here; the server copies the entity's id and position.
     */
    public PacketPlayOutSpawnEntity(Entity entity) {
    }
}
