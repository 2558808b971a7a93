// Stand-in for the server's org.bukkit.craftbukkit.v1_14_R1.entity.CraftEntity (1.14 server): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_14_R1.entity;

import net.minecraft.server.v1_14_R1.Entity;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
    protected Entity entity;

    public Entity getHandle() {
        return entity;
    }
}
