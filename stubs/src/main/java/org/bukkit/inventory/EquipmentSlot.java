// Stand-in for the server's org.bukkit.inventory.EquipmentSlot (Bukkit API): only the constant this plug-in names.
package org.bukkit.inventory;

public enum EquipmentSlot {
    OFF_HAND
}
