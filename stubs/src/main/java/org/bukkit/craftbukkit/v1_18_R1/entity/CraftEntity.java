// Stand-in for the server's org.bukkit.craftbukkit.v1_18_R1.entity.CraftEntity (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_18_R1.entity;

import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_18_R1.CraftServer;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
    protected Entity entity;

    // The Bukkit entity of a server entity; the stand-in makes none.
    public static CraftEntity getEntity(CraftServer server, Entity entity) {
        return null;
    }

    public Entity getHandle() {
        return entity;
    }
}
