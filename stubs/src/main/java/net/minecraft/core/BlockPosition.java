// Stand-in for the server's net.minecraft.core.BlockPosition (1.17/1.18 server, Spigot names): only the members this plug-in calls.
package net.minecraft.core;

public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(double x, double y, double z) {
        this.x = (int) Math.floor(x);
        this.y = (int) Math.floor(y);
        this.z = (int) Math.floor(z);
    }
}
