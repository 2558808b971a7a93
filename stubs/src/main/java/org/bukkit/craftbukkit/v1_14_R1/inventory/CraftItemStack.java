// Stand-in for the server's org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemStack (1.14 server): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_14_R1.inventory;

import net.minecraft.server.v1_14_R1.ItemStack;

public final class CraftItemStack {
    /**
     * Always null here; CraftBukkit returns a server copy of it.
     */
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
        return null;
    }
}
