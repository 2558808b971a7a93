// Stand-in for the server's org.bukkit.inventory.PlayerInventory (Bukkit API): only the members this plug-in calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItemInMainHand();

    int getHeldItemSlot();
}
