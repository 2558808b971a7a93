// Stand-in for the server's net.minecraft.core.Vector3f (1.17/1.18 server, Spigot names): an armor stand pose in degrees, only the constructor this plug-in calls.
package net.minecraft.core;

public class Vector3f {
    private final float x;
    private final float y;
    private final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
