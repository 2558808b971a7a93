// Stand-in for the server's net.minecraft.network.protocol.game.PacketPlayOutPosition (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.network.protocol.game;

import java.util.Set;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutPosition implements Packet<Object> {
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
    private final Set<EnumPlayerTeleportFlags> relative;
    private final int teleportId;
    private final boolean dismount;

    public PacketPlayOutPosition(double x, double y, double z, float yaw, float pitch, Set<EnumPlayerTeleportFlags> relative, int teleportId, boolean dismount) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.relative = relative;
        this.teleportId = teleportId;
        this.dismount = dismount;
    }

    // The coordinates to take as relative; the plug-in names none.
    public enum EnumPlayerTeleportFlags {
    }
}
