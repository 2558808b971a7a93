// Stand-in for the server's net.minecraft.server.v1_15_R1.BlockPosition (1.15 server): only the members this plug-in calls.
package net.minecraft.server.v1_15_R1;

public class BlockPosition {
    /**
     * Coordinates are dropped here; the server floors them to whole blocks.
     */
    public BlockPosition(double x, double y, double z) {
    }
}
