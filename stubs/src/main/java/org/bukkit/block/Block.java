// Stand-in for the server's org.bukkit.block.Block (Bukkit API): only the members this plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface Block {
    Material getType();

    void setType(Material type);

    Location getLocation();

    BlockState getState();

    @Deprecated
    byte getData();

    BlockData getBlockData();

    void setBlockData(BlockData data);
}
