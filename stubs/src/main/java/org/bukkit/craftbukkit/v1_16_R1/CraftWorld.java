// Stand-in for the server's org.bukkit.craftbukkit.v1_16_R1.CraftWorld (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_16_R1;

import org.bukkit.World;
import net.minecraft.server.v1_16_R1.WorldServer;

public abstract class CraftWorld implements World {
    private WorldServer world;

    /**
     * Never set, so always null; CraftBukkit returns the world's handle.
     */
    public WorldServer getHandle() {
        return world;
    }
}
