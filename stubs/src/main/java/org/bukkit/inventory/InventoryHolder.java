// Stand-in for the server's org.bukkit.inventory.InventoryHolder (Bukkit API): only the type, the plug-in passes none.
package org.bukkit.inventory;

public interface InventoryHolder {
}
