// Stand-in for the server's org.bukkit.craftbukkit.v1_14_R1.CraftWorld (1.14 server): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_14_R1;

import net.minecraft.server.v1_14_R1.WorldServer;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    private WorldServer world;

    /**
     * Never set, so always null; CraftBukkit returns the world's handle.
     */
    public WorldServer getHandle() {
        return world;
    }
}
