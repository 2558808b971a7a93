// Stand-in for the server's net.minecraft.server.v1_8_R3.Vector3f (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class Vector3f {
    protected final float x;
    protected final float y;
    protected final float z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
