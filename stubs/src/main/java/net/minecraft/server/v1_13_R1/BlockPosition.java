// Stand-in for the server's net.minecraft.server.v1_13_R1.BlockPosition (1.13 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R1;

public class BlockPosition {
    /**
     * Coordinates are dropped here; the server's position keeps them floored.
     */
    public BlockPosition(double x, double y, double z) {
    }
}
