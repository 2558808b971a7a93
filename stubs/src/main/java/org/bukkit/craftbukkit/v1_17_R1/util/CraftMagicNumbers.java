// Stand-in for the server's org.bukkit.craftbukkit.v1_17_R1.util.CraftMagicNumbers (CraftBukkit): only the member this plug-in calls.
package org.bukkit.craftbukkit.v1_17_R1.util;

import net.minecraft.world.level.block.Block;

import org.bukkit.Material;

public final class CraftMagicNumbers {

    // The server's block of a material; the stand-in has none.
    public static Block getBlock(Material material) {
        return null;
    }
}
