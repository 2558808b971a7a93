// Stand-in for the server's net.minecraft.server.v1_13_R1.PacketPlayOutPosition (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

import java.util.Set;

public class PacketPlayOutPosition implements Packet {
    public PacketPlayOutPosition(double x, double y, double z, float yaw, float pitch, Set<EnumPlayerTeleportFlags> flags, int teleportId) {
    }

    /**
     * Empty here; the server's enum has X, Y, Z, Y_ROT and X_ROT.
     */
    public enum EnumPlayerTeleportFlags {
    }
}
