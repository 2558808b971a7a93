// Stand-in for the server's net.minecraft.server.v1_13_R2.Vector3f (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class Vector3f {
    /**
     * Coordinates are dropped here; the server's vector stores them.
     */
    public Vector3f(float x, float y, float z) {
    }
}
