// Stand-in for the server's net.minecraft.server.v1_14_R1.World (1.14 server): only the members this plug-in calls.
package net.minecraft.server.v1_14_R1;

public abstract class World implements IBlockAccess {
    /**
     * Always null here; the server returns the tile entity at the position.
     */
    public TileEntity getTileEntity(BlockPosition position) {
        return null;
    }
}
