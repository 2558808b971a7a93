// Stand-in for the server's net.minecraft.server.v1_12_R1.BlockPosition (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_12_R1;

public class BlockPosition {
    /**
     * Coordinates are dropped here; the server's position keeps them floored.
     */
    public BlockPosition(double x, double y, double z) {
    }
}
