// Stand-in for the server's net.minecraft.server.v1_13_R2.BlockPosition (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public class BlockPosition {
    /**
     * Coordinates are dropped here; the server floors them to whole blocks.
     */
    public BlockPosition(double x, double y, double z) {
    }
}
