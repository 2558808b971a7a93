// Stand-in for the server's org.bukkit.craftbukkit.v1_8_R3.CraftWorld (CraftBukkit 1.8): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.WorldServer;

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
