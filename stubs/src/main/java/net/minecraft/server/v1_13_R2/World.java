// Stand-in for the server's net.minecraft.server.v1_13_R2.World (1.13.2 server): only the members this plug-in calls.
package net.minecraft.server.v1_13_R2;

public abstract class World implements IBlockAccess {
    /**
     * Always null here; the server returns the tile entity at the position.
     */
    public TileEntity getTileEntity(BlockPosition position) {
        return null;
    }
}
