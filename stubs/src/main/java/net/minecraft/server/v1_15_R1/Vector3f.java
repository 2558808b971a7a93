// Stand-in for the server's net.minecraft.server.v1_15_R1.Vector3f (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

public class Vector3f {
    public Vector3f(float x, float y, float z) {
    }
}
