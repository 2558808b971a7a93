// Stand-in for the server's net.minecraft.world.level.World (1.17/1.18 server, Spigot names): only the members this plug-in calls (getTileEntity on 1.17, c_ on 1.18).
package net.minecraft.world.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.entity.TileEntity;

public class World implements IBlockAccess {

    // The tile entity at that position; the stand-in world has none.
    public TileEntity getTileEntity(BlockPosition position) {
        return null;
    }

    public TileEntity c_(BlockPosition position) {
        return getTileEntity(position);
    }
}
