// Stand-in for the server's org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity (CraftBukkit): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_11_R1.entity;

import net.minecraft.server.v1_11_R1.Entity;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
    protected final Entity entity;

    public CraftEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity getHandle() {
        return entity;
    }
}
