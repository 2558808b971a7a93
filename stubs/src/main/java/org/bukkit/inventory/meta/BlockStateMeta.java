// Stand-in for the server's org.bukkit.inventory.meta.BlockStateMeta (Bukkit API): only the members this plug-in calls.
package org.bukkit.inventory.meta;

import org.bukkit.block.BlockState;

public interface BlockStateMeta extends ItemMeta {
    BlockState getBlockState();

    void setBlockState(BlockState blockState);
}
