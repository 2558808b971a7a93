// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntity (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntity implements Packet {
    private final int id;
    private final int type;
    private final int data;

    public PacketPlayOutSpawnEntity(Entity entity, int type, int data) {
        this.id = entity.getId();
        this.type = type;
        this.data = data;
    }
}
