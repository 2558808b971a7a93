// Stand-in for the server's net.minecraft.server.v1_8_R3.BlockPosition (1.8 server): only the members this plug-in calls.
package net.minecraft.server.v1_8_R3;

public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    // Each coordinate is floored to its block.
    public BlockPosition(double x, double y, double z) {
        this.x = (int) Math.floor(x);
        this.y = (int) Math.floor(y);
        this.z = (int) Math.floor(z);
    }
}
