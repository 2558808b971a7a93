// Stand-in for the server's org.bukkit.entity.HumanEntity (Bukkit API): only the members this plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();

    @Deprecated
    ItemStack getItemInHand();

    void closeInventory();

    InventoryView openInventory(Inventory inventory);
}
