// Stand-in for the server's net.minecraft.server.v1_8_R3.PacketPlayOutPosition (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

import java.util.Set;

public class PacketPlayOutPosition implements Packet {
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final Set<EnumPlayerTeleportFlags> relative;

    public PacketPlayOutPosition(double x, double y, double z, float yaw, float pitch, Set<EnumPlayerTeleportFlags> relative) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.relative = relative;
    }

    // The coordinates given as relative; this plug-in gives none.
    public enum EnumPlayerTeleportFlags {
    }
}
