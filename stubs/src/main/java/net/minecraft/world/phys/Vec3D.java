// Stand-in for the server's net.minecraft.world.phys.Vec3D (1.17/1.18 server, Spigot names): only the constructor this plug-in calls.
package net.minecraft.world.phys;

public class Vec3D {
    private final double x;
    private final double y;
    private final double z;

    public Vec3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
