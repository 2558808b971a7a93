// Stand-in for the server's org.bukkit.block.ShulkerBox (Bukkit API): only the members this plug-in calls.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface ShulkerBox extends BlockState {
    Inventory getInventory();
}
