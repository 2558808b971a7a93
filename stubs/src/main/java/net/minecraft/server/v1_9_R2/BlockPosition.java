// Stand-in for the server's net.minecraft.server.v1_9_R2.BlockPosition (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public class BlockPosition {
    public BlockPosition(double x, double y, double z) {
    }
}
