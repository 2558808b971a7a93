// Stand-in for the server's org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack (CraftBukkit): only the member this plug-in calls.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import org.bukkit.inventory.ItemStack;

public class CraftItemStack {

    // The server's copy of a Bukkit item; the stand-in's carries nothing.
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        return new net.minecraft.world.item.ItemStack();
    }
}
