// Stand-in for the server's net.minecraft.server.v1_9_R2.World (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_9_R2;

public abstract class World {
    public TileEntity getTileEntity(BlockPosition position) {
        return null;
    }
}
