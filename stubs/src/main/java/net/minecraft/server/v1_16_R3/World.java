// Stand-in for the server's net.minecraft.server.v1_16_R3.World (server internals): only the members this plug-in calls.
package net.minecraft.server.v1_16_R3;

public abstract class World implements IBlockAccess {
    /**
     * Always null here; the server returns the block entity at that position.
     */
    public TileEntity getTileEntity(BlockPosition position) {
        return null;
    }
}
