// Stand-in for the server's org.bukkit.inventory.InventoryView (Bukkit API): only the members this plug-in calls.
package org.bukkit.inventory;

public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract String getTitle();
}
