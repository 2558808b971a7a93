// Stand-in for the server's org.bukkit.World (Bukkit API): only the members this plug-in calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Item dropItem(Location location, ItemStack item);

    // Backs Location.getBlock().
    Block getBlockAt(Location location);

    <T extends Entity> T spawn(Location location, Class<T> type);
}
