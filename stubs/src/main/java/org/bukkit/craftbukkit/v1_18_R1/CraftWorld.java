// Stand-in for the server's org.bukkit.craftbukkit.v1_18_R1.CraftWorld (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_18_R1;

import net.minecraft.server.level.WorldServer;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    private final WorldServer world = new WorldServer();

    /**
     * A new object here, where the server returns the world's own level.
     */
    public WorldServer getHandle() {
        return world;
    }
}
