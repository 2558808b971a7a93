// Stand-in for the server's org.bukkit.craftbukkit.v1_13_R2.entity.CraftLivingEntity (1.13.2 server): only the members this plug-in calls.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import net.minecraft.server.v1_13_R2.EntityLiving;

import org.bukkit.entity.LivingEntity;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
    @Override
    public EntityLiving getHandle() {
        return (EntityLiving) entity;
    }
}
