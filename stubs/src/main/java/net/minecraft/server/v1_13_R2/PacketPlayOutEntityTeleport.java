// Stand-in for the server's net.minecraft.server.v1_13_R2.PacketPlayOutEntityTeleport (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutEntityTeleport implements Packet {
    /**
     * Reads nothing here; the server copies the entity's id and position.
     */
    public PacketPlayOutEntityTeleport(Entity entity) {
    }
}
