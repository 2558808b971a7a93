// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityTeleport implements Packet {
    private final int id;
    private final double x;
    private final double y;
    private final double z;

    public PacketPlayOutEntityTeleport(Entity entity) {
        this.id = entity.getId();
        this.x = entity.locX;
        this.y = entity.locY;
        this.z = entity.locZ;
    }
}
