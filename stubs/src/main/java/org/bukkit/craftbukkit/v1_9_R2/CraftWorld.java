// Stand-in for the server's org.bukkit.craftbukkit.v1_9_R2.CraftWorld (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_9_R2;

import net.minecraft.server.v1_9_R2.WorldServer;

import org.bukkit.World;

public abstract class CraftWorld implements World {
    private final WorldServer world;

    public CraftWorld(WorldServer world) {
        this.world = world;
    }

    public WorldServer getHandle() {
        return world;
    }
}
