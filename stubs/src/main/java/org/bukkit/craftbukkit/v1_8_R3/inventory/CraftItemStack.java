// Stand-in for the server's org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack (CraftBukkit 1.8): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    // The server copies the item into its own form; the stand-in has none.
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack original) {
        return null;
    }
}
